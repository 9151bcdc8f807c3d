package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpShortOptParameter;

/**
 * Опциональный параметр SQL-запроса.<br>
 * Использование блоков маркеров SQL
 */
public class SqlMarkerBlockIndOptParameter extends LlCpShortOptParameter
{
    /**
     * Конструктор
     * @param isValue - признак использования блоков маркеров SQL
     */
    public SqlMarkerBlockIndOptParameter(short isValue, HServer server)
    {
        super((short)14356, isValue, server);
    }
}
