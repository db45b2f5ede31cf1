/*
 * Declares the backend calls as a Retrofit interface. ApiSearch, ApiUpLog and UploadApi each build
 * an implementation against their own host, so a method's relative path resolves against whichever
 * client created that implementation. Every method returns an RxJava3 Observable that emits the
 * converted body, most of them wrapped in the BaseBean envelope, and the results can be consumed
 * with BaseObserver.
 */
package com.solneza.daxiangapp.base.net;

import com.solneza.daxiangapp.bean.AddressBean;
import com.solneza.daxiangapp.bean.AddressesBean;
import com.solneza.daxiangapp.bean.AreaBean;
import com.solneza.daxiangapp.bean.BannerBean;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.BrandBean;
import com.solneza.daxiangapp.bean.BrandListBean;
import com.solneza.daxiangapp.bean.CacuListBean;
import com.solneza.daxiangapp.bean.CategorysBean;
import com.solneza.daxiangapp.bean.CenterDataBean;
import com.solneza.daxiangapp.bean.ConfigBean;
import com.solneza.daxiangapp.bean.EquModelBean;
import com.solneza.daxiangapp.bean.EquimentBean;
import com.solneza.daxiangapp.bean.EquipListBean;
import com.solneza.daxiangapp.bean.FindPointBean;
import com.solneza.daxiangapp.bean.LoginSdkBean;
import com.solneza.daxiangapp.bean.ModelBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.bean.ShareImageBean;
import com.solneza.daxiangapp.bean.StayAddressBean;
import com.solneza.daxiangapp.bean.UpDateBean;
import com.solneza.daxiangapp.bean.UserInfoBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {


    @GET("user/login")
    Observable<BaseBean<String>> getVerif(@Query("mobile") String mobile);

    @GET("user/login-code")
    Observable<BaseBean<String>> login_code(@Query("mobile") String mobile, @Query("code") String code);

    @GET("user/login-jy")
    Observable<BaseBean<LoginSdkBean>> loginSdk(@Query("tag") String tag, @Query("operator") String operator, @Query("seqId") String seqId);

    @GET("banner")
    Observable<BaseBean<List<BannerBean>>> getBannerList();

    /**
     * Returns the body as a plain String instead of a BaseBean, which fits a converter that maps
     * bodies to text, such as the StringConverterFactory that UploadApi installs.
     */
    @GET("image/upload-token")
    Observable<String> uploaddtoken();

    @GET("app/config")
    Observable<BaseBean<ConfigBean>> getConfig(@Query("platform") String platform);

    @GET("app/share/imgUrl")
    Observable<BaseBean<ShareImageBean>> shareimage(@Query("key") String key, @Query("platform") String platform);

    @GET("equipment/category/getUsingCategorys")
    Observable<BaseBean<List<CategorysBean>>> getUsingCategorys();

    @GET("msg/sell/new")
    Observable<BaseBean<List<String>>> getHomeTips();

    @GET("equipment/search")
    Observable<BaseBean<SearchBean>> getSearchList(@QueryMap Map<String, String> stringStringMap);

    @GET("equipment/findNewestQualityEquipmentLimit")
    Observable<BaseBean<List<SearchBean.DatesBean>>>  findnews(@QueryMap Map<String, String> stringStringMap);

    @GET("equipment/get")
    Observable<BaseBean<EquimentBean>> getequipment(@QueryMap Map<String, String> map);

    @GET("call/virtual/mobile")
    Observable<BaseBean<String>> callmobile(@Query("equipmentId") String equipmentId);

    @GET("crm/region/getCitys")
    Observable<AddressesBean> getcityaddress(@QueryMap Map<String, String> map);

    @GET("crm/region/getCitysList")
    Observable<BaseBean<List<AreaBean>>> getcity(@QueryMap Map<String, String> map);

    @GET("crm/saleRegion/getAllProvinceCity")
    Observable<BaseBean<List<AddressBean>>> getAddressList();

    @GET("equipment/brand/list")
    Observable<BaseBean<List<BrandBean>>> getBrandList();

    @GET("equipment/model/list")
    Observable<BaseBean<List<ModelBean>>> getModelList(@Query("brandId") String brandId);

    /**
     * Uses the same path as getBrandList, but sends arbitrary query parameters and parses the
     * whole response as BrandListBean instead of unwrapping BaseBean.
     */
    @GET("equipment/brand/list")
    Observable<BrandListBean> brandlist(@QueryMap Map<String, String> stringStringMap);

    /**
     * Uses the same path as getModelList and parses the full response as BrandListBean.
     */
    @GET("equipment/model/list")
    Observable<BrandListBean> mobellist(@QueryMap Map<String, String> stringStringMap);

    @GET("crm/user-clue/addBuyUserClue")
    Observable<BaseBean<Object>> addbuyUserClue(@QueryMap Map<String, String> stringStringMap);

    /**
     * A POST that carries only query parameters and no body; clueAdd reaches the same path with
     * GET and sends just mobile and kind.
     */
    @POST("crm/user-clue/add")
    Observable<BaseBean<Object>> clueadd(@QueryMap Map<String, String> stringStringMap);

    /**
     * The token travels in a header named token, and a null token makes Retrofit leave that header
     * out.
     */
    @GET("crm/user-clue/findClueList")
    Observable<BaseBean<EquipListBean>>  findCluelist(@Header("token") String token, @QueryMap Map<String, String> map);


    @GET("user/collect/findList")
    Observable<BaseBean<EquipListBean>> cfindlist(@Header("token") String token,@QueryMap Map<String, String> map);

    @GET("user/browse/add")
    Observable<BaseBean<Object>> browseadd(@Header("token") String token, @QueryMap Map<String, String> map);


    @GET("user/browse/findList")
    Observable<BaseBean<EquipListBean>> bfindlist(@Header("token") String token,@QueryMap Map<String, String> map);

    /**
     * Uses the same path as getUsingCategorys, but parses the whole body as EquModelBean instead
     * of a BaseBean list.
     */
    @GET("equipment/category/getUsingCategorys")
    Observable<EquModelBean> showequlist();

    @GET("app/update")
    Observable<BaseBean<UpDateBean>> update(@Query("platform") String platform);

    @GET("user/getCenterData")
    Observable<BaseBean<CenterDataBean>> centerdata(@Header("token") String token,@QueryMap  Map<String, String> map);

    @GET("user/collect/upd")
    Observable<BaseBean<Object>> collectupdate(@Header("token")  String token, @QueryMap Map<String, String> map);

    @GET("user/info")
    Observable<BaseBean<UserInfoBean>> userinfo(@Header("token")  String token);

    /**
     * Uses the same path as addbuyUserClue but with fixed parameters, and any null argument is
     * dropped from the query.
     */
    @GET("crm/user-clue/addBuyUserClue")
    Observable<BaseBean<Object>> clueAdds(@Query("mobile") String mobile, @Query("kind") String kind, @Query("source") String source, @Query("sourceButton") String sourceButton, @Query("equipmentId") String equipmentId );

    @GET("crm/user-clue/add")
    Observable<BaseBean<String>> clueAdd(@Query("mobile") String mobile, @Query("kind") String kind);

    /**
     * Unlike the other user calls, the token here is sent in an Authorization header.
     */
    @GET("stopAddress/findValidAddressList")
    Observable<BaseBean<List<StayAddressBean>>> findaddress(@Header("Authorization") String token);

    @GET("sellPoint/findValidPointList")
    Observable<FindPointBean> findpoint();

    /**
     * An Object result lets Gson map the body to generic maps, lists or primitives.
     */
    @GET("equipment/user/add")
    Observable<Object>  useradd(@Header("token") String token, @QueryMap Map<String, String> map);

    /**
     * A GET whose whole payload travels in the query map.
     */
    @GET("logstores/user_activity_log/track")
    Observable<BaseBean<Object>> tracklog(@QueryMap Map<String, String> map);

    /**
     * A RequestBody parameter is sent as-is with its own content type, so callers must build it
     * with the right media type.
     */
    @POST("equipment/shareEquipmentDetail")
    Observable<BaseBean<String>>  shareequ(@Body RequestBody body);

    @POST("equipment/shareEquipmentImg")
    Observable<Object>  shareEquipmentImg(@Body RequestBody body);

    @POST("finance/calculate")
    Observable<BaseBean<CacuListBean>> cacutelist(@Body RequestBody body);
}
