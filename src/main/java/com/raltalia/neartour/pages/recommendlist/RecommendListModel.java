/*
 * Pages recommendations for the last chosen city in pages of 10. loadData requests page 0, and
 * loadMoreData requests currentPage unless a load is already running. handleLoadedData parses the
 * "msgs" array with Gson and marks more data when a full page comes back. A first load resets
 * mRecommends and sets currentPage to 1, while a successful load-more appends and advances the
 * page. The parsed array, or null, goes back to HttpRequestModel.
 */
package com.raltalia.neartour.pages.recommendlist;

import com.google.gson.Gson;
import com.raltalia.common.model.HttpRequestModel;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.http2.HomeRequest;
import com.raltalia.neartour.pages.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendListModel extends HttpRequestModel<Recommend> {
    private int pageSize = 10;
    /**
     * The next page to request: the first load asks for 0 and sets this to 1, then each successful
     * load-more asks for 1, 2 and so on.
     */
    private int currentPage = 0;
    private ArrayList<Recommend> mRecommends;

    @Override
    protected Recommend[] handleLoadedData(JSONObject object, boolean loadMore) {
        Gson parser = new Gson();
        ArrayList<Recommend> recommendList = null;

        // A missing "msgs" array leaves the result null. A failure partway through the loop keeps
        // the items parsed before it.
        try {
            JSONArray array = object.getJSONArray("msgs");
            recommendList = new ArrayList<Recommend>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Recommend rd = parser.fromJson(String.valueOf(item), Recommend.class);
                recommendList.add(rd);
            }
        } catch (Exception e) {
        }
        // Ten items mean more may follow; seven items or a null result end paging.
        boolean hasNext = recommendList != null && recommendList.size() >= pageSize;
        setHasMoreData(hasNext);

        // A load-more that parsed nothing leaves the page counter unchanged, so the next attempt
        // asks for the same page.
        if (loadMore && recommendList != null) {
            currentPage++;
            mRecommends.addAll(recommendList);
            

        } else if (!loadMore) {
            currentPage = 1;
            mRecommends = null;
            if (recommendList != null) {
                mRecommends = new ArrayList<Recommend>();
                mRecommends.addAll(recommendList);
            }
            
        }
        return recommendList != null ? recommendList.toArray(new Recommend[recommendList.size()]) : null;
    }

    @Override
    public boolean isDataLoaded() {
        // Reports false both before any load and after a load that returned no items.
        return mRecommends != null && mRecommends.size() > 0;
    }

    public List<Recommend> getRecommends() {
        return mRecommends;
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();
    }

    @Override
    public void loadData() {
        super.loadData();
        ApiRequest request = HomeRequest.createRecommendMsgsRequest(MayiApplication
                .getInstance().getCityManager().getLastCity().getCityId(), 0, pageSize);
        setHttpRequest(request);
        request.send(MayiApplication.getInstance().getRequestCache());
    }

    @Override
    public void loadMoreData() {
        // The check stops a second request for the same page while one is still in flight.
        if (!isLoadingData()) {
            super.loadMoreData();
            ApiRequest request = HomeRequest.createRecommendMsgsRequest(MayiApplication
                    .getInstance().getCityManager().getLastCity().getCityId(), currentPage, pageSize);
            setHttpRequest(request);
            request.send(MayiApplication.getInstance().getRequestCache());
        }
    }
}
