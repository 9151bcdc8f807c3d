package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidOptParameter;
import com.fenrelia.utils.FromBytes;

/**
 * Параметр-ответ с атрибутами SQL-сервера.<br>
 * Используется для получения DRDA-параметров сервера
 */
public class ServerAttributesReply extends LlCpCcsidOptParameter
{
    public static final short RPL_SERVER_ATTRIBUTES = 14340;//0x3804;
    
    /**
     * The body size is 9 shorts (18 bytes), plus 1 byte, plus 2 shorts (4 bytes), plus arrays of
     * 3+10+10+4+10+18+10 (65 bytes), which makes 88.
     */
    private static final int PARAMETER_LENGTH = 88;
    // параметр
    protected byte[] baAttributes = null;
    /**
     * код формата даты
     */
    public short isDataFormatParser;
    /**
     * код разделителя в дате
     */
    public short isDataSeparatorParser;
    /**
     * код формата времени
     */
    public short isTimeFormatParser;
    /**
     * код разделителя во времени
     */
    public short isTimeSeparatorParser;
    /**
     * код разделителя в дробных числах
     */
    public short isDecimalSeparatorParser;
    /**
     * код соглшения об именах
     */
    public short isNamingConventionParser;
    /**
     * код обработки ошибок при работе с Decimal
     */
    public short isIgnoreDecimalDataErrorParser;
    /**
     * код управления транзакциями
     */
    public short isCommitmentControlParser;
    /**
     *  размер пакета DRDA
     */
    public short isDRDAPackageSize;
    /**
     * Индикатор трансляции DRDA.<br>
     *  Indicates which system performs the conversion of character data when character CCSID translation is necessary. 
     */
    public byte bTranslationIndicator;
    /**
     * код формы символов сервера
     */
    public short isServerCCSID;
    /**
     * код поддержки национального языка, кодовой страницы и т.д.
     */
    public short isServerNLSS;
    /**
     * код языка сервертра  
     */
    public byte[] baServerLanguageID = new byte[3];
    /**
     * таблица языка сервера
     */
    public byte[] baServerLanguageTable = new byte[10];
    /**
     * библиотека таблицы языка сервера
     */
    public byte[] baLanguageTableLibrary = new byte[10];
    /**
     * код типа языка сервера
     */
    public byte[] baServerLanguageFeatureCode = new byte[4];
    /**
     * версия сервера
     */
    public byte[] baServerFunctionalLevel = new byte[10];
    /**
     * имя реляционной базы данных
     */
    public byte[] baRDBName = new byte[18];
    /**
     * библиотека по умолчанию
     */
    public byte[] baDefaultSQLLibrary = new byte[10];
    /**
     * Конструктор
     */
    public ServerAttributesReply(HServer server)
    {
        super(RPL_SERVER_ATTRIBUTES, (short)0, server);
    }
    /**
     * Вызывается при заполнении ответа данными
     */
    public int retrieveValue()
    {
        // A fresh buffer is made on every call, so no bytes from an earlier reply are left over.
        baAttributes = new byte[PARAMETER_LENGTH];
        // The superclass must read its part first, because the 88-byte body follows it on the
        // socket.
        int iLength = super.retrieveValue();//читаем длину ответа и код формы сиволов
        // The body is always read as exactly 88 bytes, and fields are parsed only if this read
        // succeeds.
        server.log.bRC = server.log.bRC && server.hsockDB.recvDBData(baAttributes, 0, PARAMETER_LENGTH);
        if(server.log.bRC)
        {
            int iIndex = 0;
            // Fields are read in wire order. Reordering them or changing a size shifts every later
            // offset.
            isDataFormatParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                                    
            isDataSeparatorParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                                
            isTimeFormatParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                                   
            isTimeSeparatorParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                        
            isDecimalSeparatorParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                        
            isNamingConventionParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                        
            isIgnoreDecimalDataErrorParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                
            isCommitmentControlParser = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                    
            isDRDAPackageSize = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;
            // This field is a single byte at offset 18, so the shorts after it start at the odd
            // offsets 19 and 21.
            bTranslationIndicator = baAttributes[iIndex];iIndex ++;      
            isServerCCSID = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                
            isServerNLSS = FromBytes.toShort(baAttributes, iIndex);iIndex += 2;                        
        
            // Array filling starts at offset 23, and each array's length decides how many bytes it
            // takes, ending at 88.
            for(int iTmp = 0; iTmp < baServerLanguageID.length; iTmp++,iIndex++)
            {
                baServerLanguageID[iTmp] = baAttributes[iIndex];
            }
            for(int iTmp = 0; iTmp < baServerLanguageTable.length; iTmp++,iIndex++)
            {
                baServerLanguageTable[iTmp] = baAttributes[iIndex];
            }
            for(int iTmp = 0; iTmp < baLanguageTableLibrary.length; iTmp++,iIndex++)
            {
                baLanguageTableLibrary[iTmp] = baAttributes[iIndex];
            }
            for(int iTmp = 0; iTmp < baServerLanguageFeatureCode.length; iTmp++,iIndex++)
            {
                baServerLanguageFeatureCode[iTmp] = baAttributes[iIndex];
            }
            for(int iTmp = 0; iTmp < baServerFunctionalLevel.length; iTmp++,iIndex++)
            {
                baServerFunctionalLevel[iTmp] = baAttributes[iIndex];
            }
            for(int iTmp = 0; iTmp < baRDBName.length; iTmp++,iIndex++)
            {
                baRDBName[iTmp] = baAttributes[iIndex];
            }
            
            for(int iTmp = 0; iTmp < baDefaultSQLLibrary.length; iTmp++,iIndex++)
            {
                baDefaultSQLLibrary[iTmp] = baAttributes[iIndex];
            }
        }
        // The result is iLength plus 88 even when the body read failed.
        return(iLength + PARAMETER_LENGTH);
    }
}
