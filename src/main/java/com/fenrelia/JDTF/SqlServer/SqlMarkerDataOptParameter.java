package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpOptParameter;
import com.fenrelia.utils.ToBytes;

/**
 * Параметр с данными маркеров SQL; формат заголовка зависит от версии протокола.
 */
public class SqlMarkerDataOptParameter extends LlCpOptParameter
{
    //      4                              - consistency token
    //          4                          - number of records
    //              2                      - number of fields
    //                  2                  - indicator size
    //                      6              - 0x000000000000 (только в новом протоколе)
    //                          2          - record Size
    //
    protected int iConsistencyToken;
    protected int iNumberOfRecords;
    // количество полей записи
    protected short isNumberOfFields;
    // размер индикатора
    protected short isIndicatorSize;
    // размер записи
    protected short isRecordSize;
    
    /**
     * Конструктор
     */
    public SqlMarkerDataOptParameter(short isNumberOfFields, short isRecordSize, HServer server)
    {
        // The protocol flag chooses both the code point and the layout. It must not change between
        // construction and toBytes, or iLL and the written bytes disagree.
        super( HServer.bNewProtocol ? (short)14367 : (short)14353, server);
        this.isNumberOfFields = isNumberOfFields;
        this.isRecordSize = isRecordSize;
        // After the base header, the new layout adds 20 bytes and the old one adds 14.
        if(HServer.bNewProtocol)
            iLL = super.getLength() + 4 + 4 + 2 + 2 + 6 + 2;
        else
            iLL = super.getLength() + 4 + 4 + 2 + 2 + 2;
    }
    /**
     * Конвертирует параметр в последовательность байтов
     */
    public int toBytes(byte[] baOut, int iIndex)
    {
        int iSize = 0;

        iSize = super.toBytes(baOut, iIndex);
        if(HServer.bNewProtocol)
        {
            iSize += ToBytes.fromInt(baOut, iIndex + iSize, iConsistencyToken);
            iSize += ToBytes.fromInt(baOut, iIndex + iSize, iNumberOfRecords);
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isNumberOfFields);
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isIndicatorSize);
            // These 6 bytes are skipped and not written, so they keep whatever baOut already holds
            // there.
            iSize += 6;// 6 байтов имеют неизвестное назначение
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isRecordSize);
        }
        else
        {
            iSize += ToBytes.fromInt(baOut, iIndex + iSize, iConsistencyToken);
            iSize += ToBytes.fromInt(baOut, iIndex + iSize, iNumberOfRecords);
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isNumberOfFields);
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isIndicatorSize);
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isRecordSize);
        }
        return(iSize);
    }    
    /**
     * Возвращает длину параметра в байтов
     */
    public int getLength()
    {
        // The length is fixed in the constructor, so later changes to the record count do not
        // affect it.
        return(iLL);
    }
    /**
     * Задаёт количество записей в массиве
     */
    public void setNumberOfRecords(int iNumberOfRecords)
    {
        this.iNumberOfRecords = iNumberOfRecords;
    }
}
