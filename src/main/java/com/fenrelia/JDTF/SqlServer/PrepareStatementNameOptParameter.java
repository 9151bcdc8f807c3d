package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * Опциональный параметр подготовки SQL-запроса.<br>
 * Имя запроса 
 */
public class PrepareStatementNameOptParameter extends LlCpCcsidSlStringOptParameter
{
    /**
     * Конструктор
     * @param isCCSID - форма символов
     */
    public PrepareStatementNameOptParameter(short isCCSID, HServer server)
    {
        // Every prepare uses the same statement name, "JDTF_PREPARE", and only the CCSID varies.
        super((short)14342, "JDTF_PREPARE",//
                isCCSID, server);
    }
}
