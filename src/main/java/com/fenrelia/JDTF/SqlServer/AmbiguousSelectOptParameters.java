package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpShortOptParameter;

/**
 * Опциональный параметр SQL-запроса.<br>
 * Признак неоднозначного SELECT
 */
public class AmbiguousSelectOptParameters extends LlCpShortOptParameter
{
    /**
     * Конструктор
     * @param isValue - значение признака
     */
    public AmbiguousSelectOptParameters(short isValue, HServer server)
    {
        // The 14353 code point marks this parameter, and isValue goes out as a short.
        super((short)14353, isValue, server);
    }
}
