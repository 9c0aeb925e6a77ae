/*
 * Finishes an IP lookup for PushPresenter. Either outcome clears owner.request and then calls
 * startPushAndRecord, and the push mode is set to dns when the lookup fails.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.DataRepository;


import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NgbIpCallback implements Callback<ResponseBody> {
    private PushPresenter owner;

    NgbIpCallback(PushPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if(DataRepository.mediaConfig != null){
            DataRepository.mediaConfig.setPushMode("dns");
        }
        owner.request = null;
        owner.startPushAndRecord();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit calls this for any HTTP status; a null body or a read error lands in the catch,
        // which switches the mode to dns.
        owner.request = null;
        try {
            String ip = response.body().string();
            if(DataRepository.mediaConfig != null){
                DataRepository.mediaConfig.setNGBIP(ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(DataRepository.mediaConfig != null){
                DataRepository.mediaConfig.setPushMode("dns");
            }

            return;
        }finally {
            // finally still runs after the return above, so pushing starts on both paths.
            owner.startPushAndRecord();
        }

    }
}
