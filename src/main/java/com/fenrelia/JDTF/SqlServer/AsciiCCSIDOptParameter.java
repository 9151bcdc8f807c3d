package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpShortOptParameter;

/**
 * Опциональный параметр SQL-запроса.<br>
 * Код формы символа
 */
public class AsciiCCSIDOptParameter extends LlCpShortOptParameter
{
    /**
     * Конструктор
     * @param isAsciiCCSID - код формы символа
     */
    public AsciiCCSIDOptParameter(short isAsciiCCSID, HServer server)
    {
        // The 14352 code point marks this parameter, and the CCSID goes out as a short.
        super((short)14352, isAsciiCCSID, server);
    }
}
