package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.DataRepository;

import java.io.IOException;

class NgbIpCallback implements f.d_2<d.ae> {
    private PushPresenter owner;

    NgbIpCallback(PushPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(f.b_2<d.ae> call, Throwable t) {
        if(DataRepository.mediaConfig != null){
            DataRepository.mediaConfig.setPushMode("dns");
        }
        PushPresenter.access$2100(owner, null);
        owner.onNgbIpResult();
    }

    @Override
    public void onResponse(f.b_2<d.ae> call, f.l<d.ae> response) {
        PushPresenter.access$2100(owner, null);
        try {
            String ip = response.f().g();
            if(DataRepository.mediaConfig != null){
                DataRepository.mediaConfig.setNGBIP(ip);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(DataRepository.mediaConfig != null){
                DataRepository.mediaConfig.setPushMode("dns");
            }

            return;
        }finally {
            owner.onNgbIpResult();
        }

    }
}
