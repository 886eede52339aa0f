/*
 * Fetches the server time with a plain GET and passes the reply string, unparsed, to the callback.
 * Only the String converter is added because there is no request body. A failed request is only
 * logged.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class ServerTimeTask implements Runnable {
    final DeviceController.ResultCallback callback;

    ServerTimeTask(DeviceController.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        try {
            String serverTime = restTemplate.getForObject("http://restful.lighting.example/LightRestful/blueHub/getServerTime", String.class);
            if (callback != null) {
                // The callback receives the server's text as-is and must parse it itself.
                callback.onResult(serverTime);
            }
            LogUtil.log("[IotClass] syncTime: " + serverTime);
        } catch (RestClientException e) {
            LogUtil.log("[IotClass] syncTime RestClientException e");
        }
    }
};
