/*
 * Hook that HttpApi calls to edit query parameters before signing.
 */
package platform.http;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * 自定义外部统一修改 http 参数
 */
public interface ParamsProvider {

    void process(@NonNull Map<String, String> query);

}
