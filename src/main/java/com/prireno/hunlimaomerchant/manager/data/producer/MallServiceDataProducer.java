/*
 * Downloads the mall service list for the logged-in user and saves it to the local MallService
 * table. updateObservable builds one Rx chain that pairs each of the user's sub-categories with
 * each service type and pages through MallServiceApi for every pair. It tags each returned model
 * with its pair's category and gathers every model into one list, which SQLiteHelper writes before
 * a single Date is emitted. Param carries one category and type pair through the chain.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.MallServiceApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.MallServiceModel;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MallServiceDataProducer extends DataProducer<MallServiceModel> {

    private static final String TAG = "MallServiceDataProducer";

    /**
     * Every category is requested with each of these types.
     */
    private static final String[] SERVICE_TYPE = {"TakeUp", "TakeDown", "Approving"};

    /**
     * Paging is done per pair: an interval ticks 0, 1, 2 and so on every 10 ms, and each tick is
     * used as the page index and requested without waiting for the previous reply. A pair stops
     * once a response is not successful or a page is empty, and the empty page itself is filtered
     * out. For example, if pages 0 and 1 hold items and page 2 is empty, only the models from
     * pages 0 and 1 are kept.
     */
    @Override
    public Observable<Date> updateObservable(Date lastUpdateDate) {
        // Empty unless a logged-in user has at least one category; an empty observable completes
        // without emitting, so the caller gets no date and nothing is written.
        Observable<Date> observable;
        if (!AccountManager.isLogin()) {
            observable = Observable.empty();
        } else {
            // Each entry's sub_category is what is sent to the API and stored as the model's
            // category.
            List<UserCategoryModel> list = AccountManager.getUser().categoryList;
            if (list == null || list.isEmpty()) {
                observable = Observable.empty();
            } else {
                // Each category is crossed with every type, and each pair pages from 0 on its
                // own. All models are gathered into one list, so the table is written once, after
                // every pair ends. The emitted date is always Date(0); lastUpdateDate is not read.
                observable = Observable.from(list)
                        .subscribeOn(Schedulers.newThread())
                        .flatMap(userCategoryModel -> Observable.from(SERVICE_TYPE).map(s -> new Param(userCategoryModel.sub_category, s)))
                        // Page through the list until a request fails or a page comes back empty
                        .flatMap(param -> Observable.interval(10, TimeUnit.MILLISECONDS)
                                .map(Long::intValue)
                                .flatMap(page -> RetrofitHelper.create(MallServiceApi.class)
                                        .list(param.category, param.type, page))
                                .takeUntil(appResponse -> !appResponse.isSuccess())
                                .compose(new ResponseTransformer<>())
                                .takeUntil(mallServiceModels -> mallServiceModels == null || mallServiceModels.isEmpty())
                                .filter(mallServiceModels -> mallServiceModels != null && !mallServiceModels.isEmpty())
                                .doOnNext(mallServiceModels -> Logger.d(TAG, String.format(Locale.CHINA, "Update -> \tcategory:%s  \ttype:%s  \titem count:%d", param.category, param.type, mallServiceModels.size())))
                                .flatMap(Observable::from)
                                .doOnNext(mallServiceModel -> mallServiceModel.category = param.category))
                        .collect(() -> new ArrayList<MallServiceModel>(), (list1, modelList) -> list1.add(modelList))
                        .doOnNext(mallServiceModels -> SQLiteHelper.put(SQLiteHelper.Table.MallService, mallServiceModels))
                        .map(mallServiceModels -> new Date(0));
            }
        }
        // No request is made until a caller subscribes, and the work then starts on a new thread.
        return observable;
    }

    /**
     * Keeps one sub-category and one service type together, so each request, log line and category
     * tag in the chain refers to the same pair.
     */
    class Param {

        public Param(String category, String type) {
            this.category = category;
            this.type = type;
        }

        String category;

        String type;

    }

}
