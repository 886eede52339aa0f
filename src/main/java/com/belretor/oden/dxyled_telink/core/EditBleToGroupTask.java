/*
 * Adds or updates a device's group entry on the server by posting the GroupInfo object itself as
 * the request body, which the Jackson converter writes as JSON. An offline record built from the
 * same info is saved first and deleted only after the request returns. Completion is signalled
 * through the static DeviceController.callback.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.belretor.oden.dxyled_telink.model.sqltab.GroupInfoOfflineTab;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class EditBleToGroupTask implements Runnable {
    final GroupInfo info;

    EditBleToGroupTask(GroupInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        //其他类的转换
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        GroupInfoOfflineTab offlineData = new GroupInfoOfflineTab(info);

        // Stored before the request so that the edit survives a failed call.
        GroupSqlSync.saveOfflineData(offlineData);

        try {
            String str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/addItem", info, String.class);
            if (DeviceController.callback != null) {
                DeviceController.callback.onDone();
            }

            // Skipped on RestClientException, which leaves the offline record stored.
            GroupSqlSync.deleteOfflineData(offlineData);

            LogUtil.log("[IotClass] editBleToGroup: " + str);
        } catch (RestClientException e) {
            LogUtil.log("[IotClass] editBleToGroup RestClientException e");
        }
    }
}
