/*
 * Default receiver for owned-purchase queries: it logs success, the number of purchases (a null
 * list counts as 0) and the error text.
 */
package com.raltara.andsdk.iab;

import com.raltara.andsdk.utils.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 进入游戏时的已购查询结果：只记录日志，每笔购买由补单流程处理
 */
public class PurchaseQueryCallback {
    public void onQueryResult(boolean success, List<Map<String, String>> purchases, String error) {
        CommonUtils.logDebug("Owned purchases query: %s %s %s", success, purchases == null ? 0 : purchases.size(), error);
    }
}
