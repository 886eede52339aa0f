/*
 * Requests sync data for a mesh by posting the mesh name and handleCount as a form, then passes
 * the raw reply to the SyncCallback through onSync. The reply is not parsed or status-checked
 * here. Request failures are only logged, and onSync is not called in that case.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class SyncGroupInfoTask implements Runnable {
    final String meshName;
    final int handleCount;
    final DeviceController.SyncCallback callback;


    SyncGroupInfoTask(String meshName, int handleCount, DeviceController.SyncCallback callback) {
        this.meshName = meshName;
        this.handleCount = handleCount;
        this.callback = callback;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("mesh_name", meshName);
        // Sent as decimal text; for example, 5 becomes "5".
        map.add("handle_count", handleCount + "");

        try {
            String str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/getSync", map, String.class);

            if (callback != null) {
                // onSync receives the reply unchanged; parsing it and acting on it belong to the
                // callback.
                callback.onSync(str);
            }

            LogUtil.log("[IotClass] syncGroupInfo str: " + str);
        } catch (RestClientException e) {
            LogUtil.log("[IotClass] syncGroupInfo RestClientException e");
        }
    }
}
