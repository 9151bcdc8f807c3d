package com.fenrelia.JDTF.RoiServer;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.hserver.FileOptParameter;
import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.HTemplateRqst;
import com.fenrelia.JDTF.hserver.HostMessageException;
import com.fenrelia.JDTF.hserver.LibraryOptParameter;
import com.fenrelia.JDTF.hserver.LibrarySearchPatternIndicatorOptParameter;
import com.fenrelia.JDTF.hserver.LlCpOptParameter;
import com.fenrelia.JDTF.hserver.MemberInfoToReturnOptParameter;
import com.fenrelia.JDTF.hserver.Reply;
import com.fenrelia.utils.Useful;

/**
 * Серверная часть Reach-out методов:<br>
 * <ul>
 *      <li>RetrieveLibraryInfo;</li>
 *      <li>RetrieveMemberInfo;</li>
 *      <li>RetrieveFieldInfo.</li>
 * </ul>
 */
public class RoiServer extends HServer
{
    /**
     * These request IDs go into funcHdr for each call. The hex and decimal forms in the trailing
     * comments give the same values.
     */
    protected static final short RETRIEVE_LIBRARY_INFO = (short)0x1800; //6144
    protected static final short RETRIEVE_MEMBER_INFO = (short)0x1805; //6149
    protected static final short RETRIEVE_FIELD_INFO = (short)0x1807; //6151
    /**
     * Конструктор
     */
    public RoiServer(CharSet cs)
    {
        super(cs);
        // The server ID is set once per instance, and every request sent through this instance
        // carries it.
        funcHdr.setServerID((short)-8186);
    }
    /**
     * <b>RetrieveLibraryList</b> - Получает список библиотек<br>
     * 
     * @param pc
     *            - контекст для записи ошибки
     * @param sLibrary
     *            - имя библиотеки. Может быть части имени, заканчивающейся или начинающейся символрм <b>*</b>
     * @return - успех выполнения функции
     */
    public boolean retrieveLibList(PC pc, String sLibrary) throws HostMessageException
    {
        // Each method counts its parameters as it builds them, sizes the array by that count and
        // sends the same count in the template. A parameter added without a count step breaks the
        // array.
        short isOptParmCount = 0;
        sLibrary = Useful.RightTrim(sLibrary);
        // A blank library name becomes "*USRLIBL", so the request always carries a library
        // parameter.
        if(sLibrary.equals("")) sLibrary = "*USRLIBL";
        LibraryOptParameter opLibrary = new LibraryOptParameter(sLibrary, isServerCCSID, this);
        isOptParmCount++;
        // заголовк запроса
        funcHdr.setRequestID(RETRIEVE_LIBRARY_INFO);
        funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
        tmplRqst.setParameterCount(isOptParmCount);
        tmplRqst.setOperationResult(-1946157056);
        // массив опциональный параметров
        LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
        // The counter is reset and used again as a running index. Slot order in the array is the
        // order createRequest receives the parameters.
        isOptParmCount = 0;
        short idxLibrary = isOptParmCount++;
        vectOptPars[idxLibrary] = opLibrary;
        // посылаем запрос серверу
        log.bRC = log.bRC && createRequest(vectOptPars);
        // получаем список библиотек
        Reply rpl = new Reply(this);
        // log.bRC is not reset here. Once it is false, nothing is sent or read, and
        // cleanTemplateHeader still runs.
        log.bRC = log.bRC && rpl.get(pc, true);
        //
        cleanTemplateHeader();
        //
        return(log.bRC);
    }
    /**
     * RetrieveMemberInfo - Получает информацию о файле<br>
     * При ошибке сообщается IDS_BROWSE_MEMBER_NO_DATA.
     * 
     * @param pc
     *            - контекст для записи ошибки
     * @param sLibrary
     *            - имя библиотеки
     * @param sFile
     *            - имя файла. Может быть части имени, заканчивающейся или начинающейся символрм <b>*</b>
     * @param blGetMemberText
     *            - <b>true</b> - получать описание файла, <b>false</b> - нет
     * @return - успех выполнения функции
     */
    public boolean retrieveMemberInfo(PC pc, String sLibrary, String sFile, //
            boolean blGetMemberText) //
            throws HostMessageException
    {
        short isOptParmCount = 0;
        sLibrary = Useful.RightTrim(sLibrary);
        sFile = Useful.RightTrim(sFile);
        LibraryOptParameter opLibrary = new LibraryOptParameter(sLibrary, isServerCCSID, this);
        isOptParmCount++;
        FileOptParameter opFile = new FileOptParameter(sFile, isServerCCSID, this);
        isOptParmCount++;
        MemberInfoToReturnOptParameter opMemberInfoToReturn;
        // The two masks differ only in bit 0x10000000, so that bit alone asks for the member text.
        if(blGetMemberText)
        {
            opMemberInfoToReturn = new MemberInfoToReturnOptParameter( //
                    0x30000000 //
                    , this);
        }
        else
        {
            opMemberInfoToReturn = new MemberInfoToReturnOptParameter( //
                    0x20000000 //
                    , this);
        }
        isOptParmCount++;
        // заголовк запроса
        funcHdr.setRequestID(RETRIEVE_MEMBER_INFO);
        funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
        tmplRqst.setParameterCount(isOptParmCount);
        tmplRqst.setOperationResult(-1946157056);
        //
        LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
        isOptParmCount = 0;
        short idxLibrary = isOptParmCount++;
        vectOptPars[idxLibrary] = opLibrary;
        short idxFile = isOptParmCount++;
        vectOptPars[idxFile] = opFile;
        short idxMemberInfo = isOptParmCount++;
        vectOptPars[idxMemberInfo] = opMemberInfoToReturn;
        // посылаем запрос серверу
        log.bRC = log.bRC && createRequest(vectOptPars);
        // получаем ответ
        Reply rpl = new Reply(this);
        // The error ID must be set before get, so that a failed reply is reported under it.
        rpl.sErrorId = "IDS_BROWSE_MEMBER_NO_DATA";
        log.bRC = log.bRC && rpl.get(pc, true);
        //
        cleanTemplateHeader();
        //
        return(log.bRC);
    }
    /**
     * <b>RetrieveFieldInfo</b> - Получает описание полей из файла<br>
     * 
     * @param pc
     *            - контекст для записи ошибки
     * @param sLibrary
     *            - имя библиотеки
     * @param sFile
     *            - имя файла.
     * @param blFullInfo
     *            - получить полную информацию о полях
     * @return - успех выполнения функции
     */
    public boolean retrieveFieldInfo(PC pc, String sLibrary, String sFile, boolean blFullInfo)
            throws HostMessageException
    {
        short isOptParmCount = 0;
        sLibrary = Useful.RightTrim(sLibrary);
        sFile = Useful.RightTrim(sFile);
        LibraryOptParameter opLibrary = new LibraryOptParameter(sLibrary, isServerCCSID, this);
        isOptParmCount++;
        FileOptParameter oFile = new FileOptParameter(sFile, isServerCCSID, this);
        isOptParmCount++;
        FieldInfoToReturnOptParameter opFieldInfoToReturn;
        // The short mask 0x0A000000 is a subset of the full mask 0x0FB00000, so full info returns
        // everything the short form does plus more.
        if(blFullInfo)
        {
            opFieldInfoToReturn = new FieldInfoToReturnOptParameter( //
                    0x0FB00000 //
                    , this);
        }
        else
        {
            opFieldInfoToReturn = new FieldInfoToReturnOptParameter( //
                    0x0A000000 //
                    , this);
        }
        isOptParmCount++;
        FieldInfoOrderByIndicatorOptParameter opFieldOrderInd = new FieldInfoOrderByIndicatorOptParameter( //
                (short)2, this);
        isOptParmCount++;
        ShortFieldNameIndicatorOptParameter opShortFieldNameInd = new ShortFieldNameIndicatorOptParameter( //
                (byte)0xf0, this);
        // This makes five parameters, and the template count and the array size must both be 5.
        isOptParmCount++;
        // заголовк запроса
        funcHdr.setRequestID(RETRIEVE_FIELD_INFO);
        funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
        tmplRqst.setParameterCount(isOptParmCount);
        tmplRqst.setOperationResult(-1946157056);
        //
        LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
        isOptParmCount = 0;
        short idxLibrary = isOptParmCount++;
        vectOptPars[idxLibrary] = opLibrary;
        short idxFile = isOptParmCount++;
        vectOptPars[idxFile] = oFile;
        short idxFieldInfoToReturn = isOptParmCount++;
        vectOptPars[idxFieldInfoToReturn] = opFieldInfoToReturn;
        short idxFieldOrderInd = isOptParmCount++;
        vectOptPars[idxFieldOrderInd] = opFieldOrderInd;
        short idxShortFieldNameInd = isOptParmCount++;
        vectOptPars[idxShortFieldNameInd] = opShortFieldNameInd;
        // посылаем запрос серверу
        log.bRC = log.bRC && createRequest(vectOptPars);
        // получаем ответ
        Reply rpl = new Reply(this);
        log.bRC = log.bRC && rpl.get(pc, true);
        //
        cleanTemplateHeader();
        //
        return(log.bRC);
    }
    /**
        <code>libraryExist</code> Проверяет существование библиотеки.
        @param pc контекст для записи ошибки
        @param sLibrary имя библиотеки. Допускается только библиотека без шаблона имени(wildcard).
        @return успех выполнения функци
     */
    public boolean libraryExist(PC pc, String sLibrary) throws HostMessageException
    {
        short isOptParmCount = 0;
        sLibrary = Useful.RightTrim(sLibrary);
        // заполняем массив опциональный параметров
        if(sLibrary.length() > 0)
        {
            LibraryOptParameter opLibrary = new LibraryOptParameter(sLibrary, isServerCCSID, this);
            isOptParmCount++;
            // This indicator goes along with the name, as the method accepts only exact library
            // names and no wildcard.
            LibrarySearchPatternIndicatorOptParameter opLibraryInd = new LibrarySearchPatternIndicatorOptParameter( //
                    (byte)0xf1, this);
            isOptParmCount++;
            // заголовк запроса
            funcHdr.setRequestID(RETRIEVE_LIBRARY_INFO);
            funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
            tmplRqst.setParameterCount(isOptParmCount);
            tmplRqst.setOperationResult(-1946157056);
            // массив опциональный параметров
            LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
            isOptParmCount = 0;
            short idxLibrary = isOptParmCount++;
            vectOptPars[idxLibrary] = opLibrary;
            short idxLibraryInd = isOptParmCount++;
            vectOptPars[idxLibraryInd] = opLibraryInd;
            // посылаем запрос серверу
            log.bRC = log.bRC && createRequest(vectOptPars);
            // получаем ответ
            Reply rpl = new Reply(this);
            // This error ID is reported when the reply fails, which is how a missing library shows
            // up.
            rpl.sErrorId = "IDS_LIBRARY_NOT_EXIST"; // ошибка: библиотека не найдена
            log.bRC = log.bRC && rpl.get(pc, true);
        }
        else
        {
            log.message("RoiServer", "libraryExist", "IDS_LIBRARY_NOT_EXIST");
            log.bRC = false;
        }
        //
        cleanTemplateHeader();
        //
        return(log.bRC);
    }
    /**
     * Завершение работы сервера; освобождать нечего
     */
    public void cleanup()
    {
    }
}
