/*
 * Downloads mall work items for the logged-in user's categories and stores them locally.
 * updateObservable pairs each sub-category with both work types and pages through the list
 * endpoint for each pair. It tags every item with its pair's category and writes the merged result
 * into the MallWork table in a single put. Nothing is fetched when no user is logged in or the
 * user has no categories.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.MallWorkApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.MallWorkModel;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MallWorkDataProducer extends DataProducer<MallWorkModel> {
    private static final String TAG = "MallWorkDataProducer";

    /**
     * Holds one sub-category with one work type, so the paging stream for that pair can use both
     * in the request, the log line and the category tag.
     */
    class Param {
        String category;
        String type;

        public Param(String category, String type) {
            this.category = category;
            this.type = type;
        }
    }

    /**
     * Every category is requested with each of these types.
     */
    private static final String[] WORK_TYPE = new String[]{"TakeUp", "TakeDown"};

    /**
     * The whole chain runs on a new thread, and the pairs are paged concurrently through flatMap;
     * two categories give four pairs. Within a pair, the failing response or the empty page still
     * passes its takeUntil before the stream completes, and filter then drops the empty page.
     * Example: pages 0 and 1 with items and page 2 empty make three requests for that pair. Each
     * item's category is overwritten with the pair's sub-category before collection.
     */
    @Override
    public Observable<Date> updateObservable(Date lastUpdateDate) {
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }

        List<UserCategoryModel> categoryList = AccountManager.getUser().categoryList;
        // Returning empty here matters because a stream with no pairs would still collect an empty
        // list and call put.
        if (categoryList == null || categoryList.isEmpty()) {
            return Observable.empty();
        }

        // Each category is fetched with each work type. interval supplies page numbers 0, 1,
        // 2 ... spaced 10 ms apart. collect waits for every pair to finish, so all items go into
        // one put, and the emitted date is always epoch 0.
        return Observable.from(categoryList)
                .subscribeOn(Schedulers.newThread())
                .flatMap(userCategoryModel -> Observable.from(WORK_TYPE).map(type -> new Param(userCategoryModel.sub_category, type)))
                // Requests successive pages until a request fails or a page comes back empty
                .flatMap(param -> Observable.interval(10, TimeUnit.MILLISECONDS).map(Long::intValue)
                        .flatMap(page -> RetrofitHelper.create(MallWorkApi.class).list(param.category, param.type, page))
                        .takeUntil((BaseListResponse response) -> !response.isSuccess())
                        .compose(new ResponseTransformer<>())
                        .takeUntil(dataList -> dataList == null || dataList.isEmpty())
                        .filter(dataList -> dataList != null && !dataList.isEmpty())
                        .doOnNext(dataList -> Logger.d(TAG, String.format(Locale.CHINA, "Update -> \tcategory:%s  \ttype:%s  \titem count:%d", param.category, param.type, dataList.size())))
                        .flatMap(Observable::from)
                        .doOnNext(mallWork -> mallWork.category = param.category)
                )
                .collect(ArrayList<MallWorkModel>::new, ArrayList::add)
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.MallWork, dataList))
                .map(dataList -> new Date(0));
    }
}
