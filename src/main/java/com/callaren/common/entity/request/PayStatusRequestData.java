/*
 * Order status query: adds the order id, the amount in cents as a decimal string and the product
 * name to the common signed parameters, and targets the pay status endpoint.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestData;

public class PayStatusRequestData extends RequestData {

    public PayStatusRequestData(Context context, MrPayEntity payEntity) {
        super(context);
        put("order_id", payEntity.getOrderId());
        put("amount", String.valueOf(payEntity.getAmount()));
        put("product_name", payEntity.getProductName());
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=pay&ac=status";
    }
}
