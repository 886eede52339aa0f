/*
 * Asks the server which mesh is bound to the user MAC held in DeviceController.userMac. The reply
 * is parsed as JSON, and when "status" is true the "mesh" string is passed to the callback. A
 * false status, a JSON error or a failed request ends only in log lines, so a caller waiting on
 * the callback receives nothing in those cases.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class MeshNameQueryTask implements Runnable {
    final DeviceController.ResultCallback callback;

    MeshNameQueryTask(DeviceController.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        //其他类的转换
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        // The user MAC is the only form field sent; it is read from the static field when run()
        // executes.
        map.add("user_mac", DeviceController.userMac);

        try {
            String str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/getMeshByUsermac", map, String.class);
            String meshName;
            // -----解析json字符串------------
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(str);
                // A missing or non-boolean "status" throws here and skips the callback.
                boolean status = jsonObject.getBoolean("status");
                LogUtil.log("getBoundMeshName: status: " + status);
                if (status) {
                    // getString throws JSONException when "mesh" is absent, so a true status
                    // without a mesh still skips the callback.
                    meshName = jsonObject.getString("mesh");
                    if (callback != null) {
                        callback.onResult(meshName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("[IotClass] getBoundMeshName jsonObject JSONException e");
            }
            // Logged whenever the request itself returned, whether or not parsing succeeded.
            LogUtil.log("[IotClass] getBoundMeshName str： " + str);
        } catch (RestClientException e) {
            LogUtil.log("[IotClass] getBoundMeshName RestClientException e");
        }
    }
};
