package com.fenrelia.JDTF.RoiServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpShortOptParameter;

/**
 * Это опциональный параметр для запроса {@link RoiServer#retrieveFieldInfo}.<br>
 * Задаёт, в каком порядке возвращать список пременных.
 */
public class FieldInfoOrderByIndicatorOptParameter extends LlCpShortOptParameter
{
    /**
     * Конструктор
     * @param isValue - код порядка сортировки
     */
    public FieldInfoOrderByIndicatorOptParameter(short isValue, HServer server)
    {
        // The 14382 code point marks this parameter in the request, and isValue goes out as a
        // short value. RoiServer always passes 2.
        super((short)14382, isValue, server);
    }
}
