/*
 * Lets fastjson read any JSON value, whether object, array or scalar, into a JsonData. It does
 * this by parsing the value and writing it back out as text.
 */
package platform.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * Reads any JSON value into a JsonData that keeps its text.
 */
public class JsonDataDeserializer implements ObjectDeserializer {

    /**
     * One shared instance, since the deserializer holds no state.
     */
    public static final JsonDataDeserializer instance = new JsonDataDeserializer();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        // A JSON null gives a null field rather than a JsonData.
        return value == null ? null : (T) new JsonData(JSON.toJSONString(value));
    }

    @Override
    public int getFastMatchToken() {
        // Reports '{' as the token this deserializer expects to see first.
        return JSONToken.LBRACE;
    }
}
