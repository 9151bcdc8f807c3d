package com.fenrelia.JDTF.RoiServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpIntOptParameter;

/**
 * Опциональный параметр для запроса {@link RoiServer#retrieveFieldInfo}.<br>
 * Задаёт, какие свойства программных переменных вернуть.
 */
public class FieldInfoToReturnOptParameter extends LlCpIntOptParameter
{
    /**
     * Конструктор
     * @param iValue - битовая маска возвращаемых свойств
     */
    public FieldInfoToReturnOptParameter(int iValue, HServer server)
    {
        // The 14372 code point marks this parameter, and iValue goes out as an int bit mask;
        // RoiServer picks the mask from blFullInfo.
        super((short)14372, iValue, server);
    }
}
