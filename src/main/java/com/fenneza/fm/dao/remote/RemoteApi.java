package com.fenneza.fm.dao.remote;

import com.fenneza.fm.dao.payload.AlbumList;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.payload.CategoryList;
import com.fenneza.fm.dao.payload.BatchUploadRequest;
import com.fenneza.fm.dao.payload.BatteryStatus;
import com.fenneza.fm.dao.payload.CatalogResult;
import com.fenneza.fm.dao.payload.ChannelInitRequest;
import com.fenneza.fm.dao.payload.ChannelList;
import com.fenneza.fm.dao.payload.ChannelQuery;
import com.fenneza.fm.dao.payload.ClientSession;
import com.fenneza.fm.dao.payload.ConfigEntry;
import com.fenneza.fm.dao.payload.ListQueryResult;
import com.fenneza.fm.dao.payload.LogList;
import com.fenneza.fm.dao.payload.OrderDetail;
import com.fenneza.fm.dao.payload.PreferenceRequest;
import com.fenneza.fm.dao.payload.ProductDetail;
import com.fenneza.fm.dao.payload.ProductListRequest;
import com.fenneza.fm.dao.payload.ReferralList;
import com.fenneza.fm.dao.payload.ReminderRequest;
import com.fenneza.fm.dao.payload.ReportQuery;
import com.fenneza.fm.dao.payload.ResourceInfo;
import com.fenneza.fm.dao.payload.ResourceQuery;
import com.fenneza.fm.dao.payload.TaskRecord;
import com.fenneza.fm.dao.remote.payload.AliPayOrderResult;
import com.fenneza.fm.dao.remote.payload.JokeResponse;
import com.fenneza.fm.dao.payload.ClientTypeRequest;
import com.fenneza.fm.dao.payload.ConfigEntry;
import com.fenneza.fm.dao.payload.ContentRequest;
import com.fenneza.fm.dao.payload.ContentSearchResult;
import com.fenneza.fm.dao.payload.CountRequest2;
import com.fenneza.fm.dao.payload.CountRequest;
import com.fenneza.fm.dao.payload.CounterBean;
import com.fenneza.fm.dao.payload.DeviceStartRequest;
import com.fenneza.fm.dao.payload.FlagRequest;
import com.fenneza.fm.dao.payload.EmptyRequest;
import com.fenneza.fm.dao.payload.ItemDetail;
import com.fenneza.fm.dao.payload.ItemListResponse;
import com.fenneza.fm.dao.payload.ListQueryResult;
import com.fenneza.fm.dao.payload.ListResponse;
import com.fenneza.fm.dao.payload.MessageDetail;
import com.fenneza.fm.dao.payload.ModeRequest;
import com.fenneza.fm.dao.payload.NameRequest;
import com.fenneza.fm.dao.payload.NoticeRecord;
import com.fenneza.fm.dao.payload.OrderRequest;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.payload.ProductDetail;
import com.fenneza.fm.dao.payload.ProductListRequest;
import com.fenneza.fm.dao.payload.RangeBean;
import com.fenneza.fm.dao.payload.RangeInfo;
import com.fenneza.fm.dao.payload.ReportQuery;
import com.fenneza.fm.dao.payload.ReportRecord;
import com.fenneza.fm.dao.payload.ResourceInfo;
import com.fenneza.fm.dao.payload.ResourceQuery;
import com.fenneza.fm.dao.payload.ScheduleRequest;
import com.fenneza.fm.dao.payload.SearchRequest;
import com.fenneza.fm.dao.payload.ServiceRequest;
import com.fenneza.fm.dao.payload.SignedRequest;
import com.fenneza.fm.dao.payload.SpeedSetting;
import com.fenneza.fm.dao.payload.StatsBean;
import com.fenneza.fm.dao.payload.StatusReport;
import com.fenneza.fm.dao.payload.TagListResponse;
import com.fenneza.fm.dao.payload.TaskBatchRequest;
import com.fenneza.fm.dao.payload.TaskRecord;
import com.fenneza.fm.dao.payload.TaskRequest;
import com.fenneza.fm.dao.payload.TextRequest;
import com.fenneza.fm.dao.payload.TrackingInfo;
import com.fenneza.fm.dao.payload.TrafficStats2;
import com.fenneza.fm.dao.payload.TypeValueRequest;
import com.fenneza.fm.dao.payload.VersionRequest;
import com.fenneza.fm.dao.remote.payload.JokeResponse;
import com.fenneza.fm.dao.remote.payload.SpinResult;
import com.fenneza.fm.dao.session.request.BuriedListRequest;
import com.fenneza.fm.dao.smsverify.VerifyCodeParams;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.codec.JsonDecoder;
import com.fenneza.lib.net.HttpRequester;

/**
 * 服务器接口：每个调用把请求发到各自的路径，并把应答解码为对应的类。
 * 请求失败或应答无法解码时抛出 ServerErrorException 2001。
 */
public final class RemoteApi {

	private static <T> T post(Object request, String path, Class<T> cls) throws ServerErrorException {
		byte[] bytes = new HttpRequester().request(request, path);
		try {
			return new JsonDecoder<T>().decode(bytes, bytes.length, cls);
		} catch (Exception e) {
			throw new ServerErrorException(2001);
		}
	}

	/** 申请验证码 */
	public static ReportRecord code(SignedRequest request) throws ServerErrorException {
		return post(request, "/fmData/code", ReportRecord.class);
	}

	/** 查询校正模式 */
	public static PageDetail queryMode(ClientTypeRequest request) throws ServerErrorException {
		return post(request, "/fmData/queryMode", PageDetail.class);
	}

	/** 流量校正 */
	public static StatsBean queryFlow(VersionRequest request) throws ServerErrorException {
		return post(request, "/fmData/queryFlow", StatsBean.class);
	}

	/** 按流量使用情况拉取推送 */
	public static ContentSearchResult pushBzList(SpeedSetting request) throws ServerErrorException {
		return post(request, "/fmData/pushBzList", ContentSearchResult.class);
	}

	/** 启动配置 */
	public static TrackingInfo activeFm(DeviceStartRequest request) throws ServerErrorException {
		return post(request, "/fmData/activeFm", TrackingInfo.class);
	}

	/** 上传埋点 */
	public static BaseResponse uploadBuried(BuriedListRequest request) throws ServerErrorException {
		return post(request, "/fmData/buried", BaseResponse.class);
	}

	/** 购买流量套餐 */
	public static NoticeRecord buyTraffic(TaskRequest request) throws ServerErrorException {
		return post(request, "/fmData/buyTraffic", NoticeRecord.class);
	}

	// --- shell ---

	/** 登记本机的SIM卡 */
	public static BaseResponse bindingImsi(BaseRequest request) throws ServerErrorException {
		return post(request, "/fmData/bindingImsi", BaseResponse.class);
	}

	/** 最新活动的版本 */
	public static ResourceQuery checkNewActivity(BaseRequest request) throws ServerErrorException {
		return post(request, "/fmData/checkNewActivity", ResourceQuery.class);
	}

	/** 段子 */
	public static JokeResponse jokes(ReportQuery request) throws ServerErrorException {
		return post(request, "/fmData/jokes", JokeResponse.class);
	}

	/** 上传各应用的流量 */
	public static BaseResponse newAppFlow(ProductListRequest request) throws ServerErrorException {
		return post(request, "/fmData/newAppFlow", BaseResponse.class);
	}

	/** 检查升级 */
	public static ProductDetail selfUpdate(ConfigEntry request) throws ServerErrorException {
		return post(request, "/fmData/selfUpdate", ProductDetail.class);
	}

	/** 套餐列表 */
	public static ListQueryResult fmBzList(ChannelInitRequest request) throws ServerErrorException {
		return post(request, "/fmData/fmBzList", ListQueryResult.class);
	}

	/** 微信支付下单 */
	public static ResourceInfo weChatBuy(TaskRecord request) throws ServerErrorException {
		return post(request, "/fmData/weChatBuy", ResourceInfo.class);
	}

	/** 意见反馈列表 */
	public static ChannelList feedbackList(ChannelQuery request) throws ServerErrorException {
		return post(request, "/fmData/feedbackList", ChannelList.class);
	}


	// --- bank-account ---

	/** 账户信息：银行首页（flag 1）和我的账户（flag 2） */
	public static MessageDetail accountInfo(FlagRequest request) throws ServerErrorException {
		return post(request, "/fmData/accountInfo", MessageDetail.class);
	}

	/** 账户概要：话费余额和银行流量余额 */
	public static RangeBean accountInfoQuery(BaseRequest request) throws ServerErrorException {
		return post(request, "/fmData/accountInfoQuery", RangeBean.class);
	}

	/** 流量或话费的收支记录 */
	public static ListResponse accountRecordsList(ModeRequest request) throws ServerErrorException {
		return post(request, "/fmData/accountRecordsList", ListResponse.class);
	}

	/** 存入、提取、转赠的额度 */
	public static StatusReport bankOperationStatus(TextRequest request) throws ServerErrorException {
		return post(request, "/fmData/bankOperationStatus", StatusReport.class);
	}

	/** 银行攻略 */
	public static AlbumList bankStrategy(BaseRequest request) throws ServerErrorException {
		return post(request, "/fmData/bankStrategy", AlbumList.class);
	}

	/** 执行银行操作：领取礼包、存入、提取、转赠 */
	public static BaseResponse executeBankOperation(ContentRequest request) throws ServerErrorException {
		return post(request, "/fmData/executeBankOperation", BaseResponse.class);
	}

	/** 银行公告 */
	public static TagListResponse messageList(NameRequest request) throws ServerErrorException {
		return post(request, "/fmData/messageList", TagListResponse.class);
	}

	/** 用话费余额充值手机话费 */
	public static BaseResponse cash(TypeValueRequest request) throws ServerErrorException {
		return post(request, "/fmData/cash", BaseResponse.class);
	}

	/** 用验证码绑定手机号 */
	public static BaseResponse uploadPhoneNum(VerifyCodeParams request) throws ServerErrorException {
		return post(request, "/fmData/uploadPhoneNum", BaseResponse.class);
	}


	// --- activities ---

	/** 活动列表 */
	public static TaskBatchRequest activityList(BaseRequest request) throws ServerErrorException {
		return post(request, "/fmData/activityList", TaskBatchRequest.class);
	}

	/** 兑换活动的状态 */
	public static ItemDetail activityStatus(BatteryStatus request) throws ServerErrorException {
		return post(request, "/fmData/activityStatus", ItemDetail.class);
	}

	/** 关注、取消关注活动，提交已兑换的流量 */
	public static BaseResponse updateActivityStatus(ScheduleRequest request) throws ServerErrorException {
		return post(request, "/fmData/updateActivityStatus", BaseResponse.class);
	}

	/** 活动的参与人数和关注人数 */
	public static RangeInfo otherInfo(CountRequest2 request) throws ServerErrorException {
		return post(request, "/fmData/otherInfo", RangeInfo.class);
	}

	/** 兑换或存入时播放的广告视频（兑换和流量银行共用） */
	public static CatalogResult exchangeAdvertisement(ServiceRequest request) throws ServerErrorException {
		return post(request, "/fmData/exchangeAdvertisement", CatalogResult.class);
	}

	/** 抢购活动的状态 */
	public static TrafficStats2 queryPanicBuy(CountRequest request) throws ServerErrorException {
		return post(request, "/fmData/queryPanicBuy", TrafficStats2.class);
	}

	/** 抢购下单 */
	public static TrafficStats2 orderPanicBuy(CountRequest request) throws ServerErrorException {
		return post(request, "/fmData/orderPanicBuy", TrafficStats2.class);
	}

	/** 水果机：查询余额或押注开奖 */
	public static SpinResult playTigerMachine(BatchUploadRequest request) throws ServerErrorException {
		return post(request, "/fmData/playTigerMachine", SpinResult.class);
	}

	/** 上报应用下载，领取赠送 */
	public static CounterBean uploadDownloadAppPresent(OrderRequest request) throws ServerErrorException {
		return post(request, "/fmData/uploadDownloadAppPresent", CounterBean.class);
	}

	// --- shop ---

	/** 流量商店的套餐页 */
	public static ListQueryResult bzNewList(ChannelInitRequest request) throws ServerErrorException {
		return post(request, "/fmData/bzNewList", ListQueryResult.class);
	}

	/** 套餐详情，id 是套餐的 phone 字段 */
	public static OrderDetail getBzDetail(String id) throws ServerErrorException {
		return post(new ChannelInitRequest(id), "/fmData/getBzDetail", OrderDetail.class);
	}

	/** 订购记录 */
	public static LogList orderedBzList(ReminderRequest request) throws ServerErrorException {
		return post(request, "/fmData/orderedBzList", LogList.class);
	}

	/** 可退订的业务 */
	public static ReferralList fetchUnsubscribeList(EmptyRequest request) throws ServerErrorException {
		return post(request, "/fmData/fetchUnsubscribeList", ReferralList.class);
	}

	/** 按号码查询可充值的流量包 */
	public static ListQueryResult queryRechargeInfo(ClientSession request) throws ServerErrorException {
		return post(request, "/fmData/queryRechargeInfo", ListQueryResult.class);
	}

	/** 购买流量（送流量到银行）的列表 */
	public static CategoryList rechargeBzList(PreferenceRequest request) throws ServerErrorException {
		return post(request, "/fmData/rechargeBzList", CategoryList.class);
	}

	/** 充值下单（支付宝支付） */
	public static AliPayOrderResult order(TaskRequest request) throws ServerErrorException {
		return post(request, "/fmData/order", AliPayOrderResult.class);
	}


	// --- rank-revise and screens ---

	/** 保存吐槽 */
	public static BaseResponse saveFeedback(ChannelQuery request) throws ServerErrorException {
		return post(request, "/fmData/saveFeedback", BaseResponse.class);
	}

	/** 下载送流量的应用列表 */
	public static ItemListResponse search(SearchRequest request) throws ServerErrorException {
		return post(request, "/fmData/search", ItemListResponse.class);
	}

}
