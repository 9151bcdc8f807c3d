package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpByteOptParameter;

/**
 * Опциональный параметр подготовки SQL-запроса.<br>
 * Что возвращатьSQL сервером: описание параметров, описание результата выборки или всё 
 */
public class DescribeOptionOptParameter extends LlCpByteOptParameter
{
    /**
     * Конструктор
     * @param bDescribeOption - код варианта описания
     */
    public DescribeOptionOptParameter(byte bDescribeOption, HServer server)
    {
        // The 14346 code point marks this parameter, and the option code goes out as one byte.
        super((short)14346, bDescribeOption, server);
    }
}
