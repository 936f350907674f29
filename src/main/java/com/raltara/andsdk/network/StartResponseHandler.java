/*
 * Applies a successful /start response to SdkConfig and the product catalog. It then always passes
 * the result to the initialization callback; on failure nothing is changed first. The catalog is
 * replaced, not merged, and initialized is set only after every field has been written.
 */
package com.raltara.andsdk.network;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.config.SdkConfig;
import com.raltara.andsdk.iab.IabManager;

import java.util.List;
import java.util.Map;

/**
 * /start 的结果：写入 SdkConfig 与商品目录，再交给 InitializationCallback
 */
public final class StartResponseHandler implements ResponseCallback {
    public final RaltaRaSDK.InitializationCallback callback;

    public StartResponseHandler(RaltaRaSDK.InitializationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        if (success) {
            Map<?, ?> map = (Map<?, ?>) data;
            SdkConfig config = SdkConfig.getInstance();
            // locale is kept when the response omits it, while channel and every flag are
            // overwritten; a missing flag becomes false.
            if (map.get("locale") != null) config.locale = String.valueOf(map.get("locale"));
            config.channel = (String) map.get("channel");
            config.guestLoginEnabled = flag(map, "guestLoginEnabled");
            config.otherLoginEnabled = flag(map, "otherLoginEnabled");
            config.vietnamVerifyEnabled = flag(map, "vietnamVerifyEnabled");
            config.fbLoginEnable = flag(map, "fbLoginEnable");
            config.googleLoginEnable = flag(map, "googleLoginEnable");
            config.naverLoginEnable = flag(map, "naverLoginEnable");
            config.vkLoginEnable = flag(map, "vkLoginEnable");
            config.twitterLoginEnable = flag(map, "twitterLoginEnable");
            config.huaweiLoginEnable = flag(map, "huaweiLoginEnable");
            config.tppEnabled = flag(map, "tppEnabled");
            config.floatingButtonEnabled = flag(map, "floatingButtonEnabled");
            config.useChannelLogin = flag(map, "useChannelLogin");
            // Cleared even when products is absent, so a /start without products leaves an empty
            // catalog and queryProducts then skips the query.
            IabManager.productCatalog.products.clear();
            if (map.get("products") instanceof List) {
                for (Object item : (List<?>) map.get("products")) {
                    ProductConfig product = new ProductConfig();
                    // Each item must be a map whose productId and price are text, or the casts
                    // throw.
                    product.productId = (String) ((Map<?, ?>) item).get("productId");
                    product.price = (String) ((Map<?, ?>) item).get("price");
                    IabManager.productCatalog.products.add(product);
                }
            }
            config.initialized = true;
        }
        callback.onResult(success, data, msg);
    }

    /** 开关可为 JSON 布尔值或 "true" 文本 */
    public static boolean flag(Map<?, ?> map, String key) {
        // String.valueOf turns true, "true" or "TRUE" into text that parses as true; anything
        // else, including null (the text "null") or 1, gives false.
        return Boolean.parseBoolean(String.valueOf(map.get(key)));
    }
}
