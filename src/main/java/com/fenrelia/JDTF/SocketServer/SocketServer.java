package com.fenrelia.JDTF.SocketServer;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.hserver.HSFunctionHdr;
import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpOptParameter;
import com.fenrelia.utils.ToBytes;

/**
 * Серверная часть <b>StartServer</b><br>
 */
public class SocketServer extends HServer
{
    protected static final short START_SERVER = 28674;
    /**
     * Максимальная длина имени пользователя 
     */
    public static final short USERID_MAXLENGTH = 10;
    /**
     * Максимальная длина пароля пользователя 
     */
    public static final short PASSWORD_MAXLENGTH = 10;
    /**
     * <b>start server</b> - запускает сервер подчинённых методов<br>
     * Возможные ошибки (коды CPFnnnn и MCHnnnn):<br>
     * <ul>
     *      <li>IDS_SECURITY_VERIFICATION_FAILED - ошибка при старте подчинённого сервера</li>
     * </ul>
     * @param sUserId - имя пользователя
     * @param sPassword - пароль
     * @return - успех выполнения функции
     */
    public boolean startServer(String sUserId, String sPassword)
    {
        //заголовк запроса
        funcHdr.setRequestID(START_SERVER);
        funcHdr.setTemplateLength((short)2);
        
        // The request is 20 header bytes, plus 2 template bytes, plus two 16-byte parameters,
        // which comes to 54 bytes.
        funcHdr.setRequestLength(20/*HSFunctionHdr.iHeaderLength*/ + 2/*szTemplHeader*/ + 16 * 2);       
        // массив опциональный параметров
        byte[] baSecurity = new byte[20/*HSFunctionHdr*/ + 2 + 16 * 2];
        System.arraycopy(funcHdr.baHeader, 0, baSecurity, 0, 20/*iHeaderLength*/);//добавляемHSFunctionHdr
        int iIndex = 20/*HSFunctionHdr.iHeaderLength*/;
        // The two-byte template is written high byte first.
        baSecurity[iIndex++] = 0; //добавляем szTemplHeader
        baSecurity[iIndex++] = 1;
        LlCpOptParameter parUserId = new LlCpOptParameter((short)0x1104, this); //добавляем LlCpOptParameter UserId
        // The 16 bytes cover the parameter header plus the 10 padded characters of the value.
        parUserId.setLength(16);
        iIndex += parUserId.toBytes(baSecurity, iIndex); 
        iIndex += ToBytes.toBytesPadE(baSecurity, iIndex, sUserId, USERID_MAXLENGTH);//добавляем сам UserId
             
        LlCpOptParameter parPassword = new LlCpOptParameter((short)0x1105, this); //добавляем LlCpOptParameter Password
        parPassword.setLength(16);
        iIndex += parPassword.toBytes(baSecurity, iIndex); 
        iIndex += ToBytes.toBytesPadE(baSecurity, iIndex, sPassword, PASSWORD_MAXLENGTH);//добавляем сам Password

        //посылаем запрос серверу
        if(hsockDB != null)
        {
            hsockDB.sendDBData(baSecurity, 0, iIndex);
            //получаем ответ
            byte[] baReply = new byte[24];
            // The reply is always exactly 24 bytes long. The return codes sit at offsets 20 to 23.
            log.bRC = log.bRC && hsockDB.recvDBData(baReply, 0, 24);
            if(log.bRC)
            {
                // The 0xff masks stop negative bytes from sign-extending. For example, bytes 0x01
                // and 0xF4 give 500.
                short isPrimaryRC = (short)( ((short)(baReply[20] << 8) & 0xff00) // 21-й байт
                                           + ((short)baReply[21] & 0xff )) ;      // 22-й байт
                short isSecodaryRC = (short)( ((short)(baReply[22] << 8) & 0xff00) // 23-й байт
                                            + ((short)baReply[23] & 0xff )) ;      // 24-й байт
                if(isPrimaryRC != 0 || isSecodaryRC != 0)
                {
                    log.message("SocketServer", "StartServer", "IDS_SECURITY_VERIFICATION_FAILED", isPrimaryRC, isSecodaryRC);
                    log.bRC = false;
                }
            }            
        }
        else
        {
            // When there is no socket, the call fails without sending anything.
            log.bRC = false;
        }
        //
        return(log.bRC);
    }
    /**
     * Заголовок запроса
     */
    protected HSFunctionHdr funcHdr = new HSFunctionHdr();
    /**
     * Конструктор
     */
    public SocketServer(CharSet cs)
    {
        super(cs);
        funcHdr.setServerID((short)0);        
    }    
}
