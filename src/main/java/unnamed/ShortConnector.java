/*
 * Manages the HTTP short connection as one shared instance, tracking whether it is ready, whether
 * a trial request is in flight, how many trials have failed, and whether requests go through a
 * proxy. send sends directly when the connection is ready, refuses while a trial is in flight, and
 * otherwise sends the request as a new trial. onHttpResponse marks the connection ready, keeps the
 * route that worked and queues a NetResult, which drainReceived later moves to the caller.
 * onHttpError switches the route after failed trials and drops the current short host after two
 * failures with no response in between.
 */
package unnamed;

import java.util.Vector;

//网络管理单一入口
public final class ShortConnector {

	/**
	 * 网络连接管理器，供 MMConnector 调用
	 */
	private static ShortConnector instance = null;
	/**
	 * Static route choice, read through needsProxy and written through setNeedProxy.
	 */
	private static boolean needProxy = false;
	/**
	 * Lets initNeedProxy run only once, until a host switch or closeAll clears it.
	 */
	private static boolean initialized = false;
	/**
	 * True while a trial request is in flight and the connection is not yet ready. While it is
	 * set, send refuses other requests.
	 */
	private boolean trying = false;

	/**
	 * Counts failed trials. Any response resets it, and reaching 2 switches the short host.
	 */
	private int httpFailCount = 0;
	/**
	 * Created on the first response. Every access goes through receiveLock, because onHttpResponse
	 * and drainReceived can run on different callers.
	 */
	private Vector receivedList = null;
	private Object receiveLock = new Object();

	// 统计http下走proxy和不走proxy尝试连接的次数
	private int tryProxyCount = 0;
	/**
	 * Counts consecutive trials on each route. Starting a trial on one route zeroes the other's
	 * count, and a failed retried request sets its route's count straight to 2.
	 */
	private int tryWithoutProxyCount = 0;

	private boolean ready = false;

	private ShortConnector() {
		initNeedProxy();
	}

	public static ShortConnector getInstance() {
		if (instance == null) {
			instance = new ShortConnector();
		}
		return instance;
	}

	public final boolean isReady() {
		if (ready) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * 若http已就绪，直接发送请求；若正在尝试连接，放弃本次发送；
	 * 否则用本次请求发起一次尝试连接。
	 * */
	public static boolean send(NetRequest reqresp) {
		final ShortConnector g = ShortConnector.getInstance();
		if (reqresp == null) {
			Logger.error("mm.network.ShortConnector", "send error reqresp == null");
			return false;
		}

		// When the connection is ready, the counts are reset to 1 and 0 for the route used, so any
		// later trial starts counting from this send.
		if (g.ready) {
			("http connect ready send cmd:" + reqresp.cmd).toString();
			Logger.infoMark();
			NetTask httpEngine = NetTask.getInstance();
			if (httpEngine != null) {
				reqresp.task = httpEngine;
				String http_proxy = g.chooseProxy();
				if (http_proxy != null) {
					// 统计两种方式尝试的次数
					g.tryProxyCount = 1;
					g.tryWithoutProxyCount = 0;
				} else {
					g.tryWithoutProxyCount = 1;
					g.tryProxyCount = 0;
				}
				httpEngine.send(reqresp, IpStrategy.extractHostName(IpStrategy.getShortHost()), http_proxy);
				return true;
			} else {
				return false;
			}
		} else {
			// Only one trial may be in flight, so this request is not sent and the caller gets
			// false.
			if (g.trying) {
				Logger.info("mm.network.ShortConnector", "http not ready trying.. not send cmd:"+reqresp.cmd);
				// 连接已经在尝试
				return false;
			} else {
				NetTask httpChannel = NetTask.getInstance();
				if (httpChannel != null) {
					Logger.info("mm.network.ShortConnector", "http not ready, try cmd:"+reqresp.cmd);
					// Set before sending, so other sends are refused until onHttpResponse or
					// onHttpError clears it.
					g.trying = true;
				} else {
					Logger.error("mm.network.ShortConnector",
							"Shotrt Connect not Ready Cann't get httpEngine error,cmd:"+reqresp.cmd);
					// With no engine available, every queued task is cancelled and the send fails.
					g.closeAllHttpClient();
					return false;
				}
				reqresp.task = httpChannel;
				String http_proxy = g.chooseProxy();
				if (http_proxy != null) {
					Logger.info("mm.network.ShortConnector",
							"try proxy tryProxyCount = " + g.tryProxyCount + " tryWithoutProxyCount = " +
									g.tryWithoutProxyCount);
					g.tryProxyCount++; // 记录此次尝试是否走proxy的
					g.tryWithoutProxyCount = 0;
				} else {
					Logger.info("mm.network.ShortConnector",
							"try without Proxy tryWithoutProxyCount = " + g.tryWithoutProxyCount +
									" tryProxyCount = " + g.tryProxyCount);
					g.tryWithoutProxyCount++; // 记录此次尝试是否走proxy的
					g.tryProxyCount = 0;
				}
				httpChannel.send(reqresp, IpStrategy.extractHostName(IpStrategy.getShortHost()), http_proxy);
				return true;
			}
		}
	}

	/** 供上层获取http线程是否可用 */
	public static boolean canSend() {
		final ShortConnector g = ShortConnector.getInstance();
		if (!g.ready && g.trying)
			return false;
		else
			return NetTask.hasIdleEngine();
	}

	private synchronized void setReady(boolean readyState) {
		this.ready = readyState;
	}

	private synchronized void clearTrying(boolean failed) {
		this.trying = false;
	}

	/**
	 * Counting the attempt first means onHttpError treats this failure as a retry, which moves the
	 * route's count straight to 2 and switches the route.
	 */
	public static void onSendFailed(NetRequest modelReqResp) {
		Logger.info("mm.network.ShortConnector", "MMConnector call onSendFailed");
		modelReqResp.attempts++;
		getInstance().onHttpError(modelReqResp, true);
	}

	/**
	 * Resets the heartbeat for type 2 in the pack queue, schedules a retry of that type, clears
	 * the global requesting flag, and then handles the request as an error that also resets the
	 * connection.
	 */
	public final synchronized void resendCommand(NetRequest modelReqResp) {
		if (modelReqResp == null || modelReqResp.task == null) {
			return;
		}

		NetGlobals.packQueue.resetHeartbeatByType(2);
		NetGlobals.packQueue.retryByType(2);
		NetGlobals.requesting = false;

		getInstance().onHttpError(modelReqResp, true);
	}

	public final synchronized void onHttpError(NetRequest modelReqResp, boolean checkServerAddress) {
		// Returns at once for a request whose task was already cleared, so a second error or
		// response for the same request has no effect.
		if (modelReqResp == null || modelReqResp.task == null) {
			return;
		}
		Logger.info("mm.network.ShortConnector", "onHttpError cmdID =" + modelReqResp.cmd);

		if (!ready && trying) {
			httpFailCount++;
			trying = false;
			if (modelReqResp.task.isUseProxy()) {
				if (modelReqResp.attempts > 0) {
					tryProxyCount = 2;
				}
				Logger.info("mm.network.ShortConnector",
						"try proxy failed tryProxyCount = " + tryProxyCount + " tryWithoutProxyCount = " +
								tryWithoutProxyCount);

				// Example: a first proxy trial with 0 attempts fails while its count is 1, so the
				// proxy is kept. A second proxy trial raises the count to 2, or a retried request
				// sets it to 2, and the route then switches to direct. The direct branch below
				// mirrors this.
				if (tryProxyCount < 2) {
					setNeedProxy(true);

				} else {
					setNeedProxy(false);
				}
			} else {
				if (modelReqResp.attempts > 0) {
					tryWithoutProxyCount = 2;
				}
				Logger.info("mm.network.ShortConnector",
						"try without proxy failed tryWithoutProxyCount = " + tryWithoutProxyCount +
								" tryProxyCount = " + tryProxyCount);

				if (tryWithoutProxyCount < 2) {
					setNeedProxy(false);
				} else {
					setNeedProxy(true);
				}
			}
		} else if (ready || trying) {
			if (checkServerAddress) {
				setReady(false);
			}
		}
		modelReqResp.task.clearRequest();
		modelReqResp.task = null;

		("checkHttpFailCoun = " + httpFailCount).toString();
		Logger.infoMark();
		// The host switch clears initialized so initNeedProxy recomputes the route for the new
		// host, then removes the failing host from IpStrategy.
		if (httpFailCount >= 2) {
			Logger.info("mm.network.ShortConnector", "change short IP host! not available ip:" +
						IpStrategy.getShortHost());
			initialized = false; // 完成IP切换后立刻重新检查是否进行proxy连接
			httpFailCount = 0; // 清除失败计数器
			initNeedProxy();
			IpStrategy.removeShortHost(IpStrategy.getShortHost());// 切换到新的IP
			("new IP host = " + IpStrategy.getShortHost()).toString();
			Logger.infoMark();

		}

		// Cancels every queued task in NetGlobals.packQueue.
		if (checkServerAddress) {
			closeAllHttpClient();
		}
	}

	/**
	 * Clears a trial that is in flight, resets the failure count, recomputes the route and cancels
	 * every queued task. The ready flag is left as it was.
	 */
	public static void closeAll() {
		Logger.info("mm.network.ShortConnector", "closeAll");
		final ShortConnector g = ShortConnector.getInstance();

		if (!g.ready && getInstance().trying) {
			getInstance().trying = false;
		}
		ShortConnector.getInstance().initialized = false;
		ShortConnector.getInstance().httpFailCount = 0;
		initNeedProxy();
		ShortConnector.getInstance().closeAllHttpClient();
	}

	private static void closeAllHttpClient() {
		Logger.info("mm.network.ShortConnector", "closeAllHttpClient");
		NetGlobals.packQueue.cancelAllTasks();
	}

	/** 当有响应的时候调用的方法 */
	public final synchronized void onHttpResponse(NetRequest modelReqResp, byte[] datas) {
		if (modelReqResp == null || modelReqResp.task == null) {
			return;
		}
		httpFailCount = 0;
		Logger.info("mm.network.ShortConnector",
				"http get response cmdID:"+modelReqResp.cmd+" CmdUri:"+modelReqResp.uri+" seq:"+modelReqResp.sequence);
		if (!ready)
			setReady(true);
		if (trying) {
			clearTrying(false);
		}

		if (modelReqResp.task.isUseProxy()) {
			Logger.debug("mm.network.ShortConnector", "onHttpRespSuccess UseProxy is true");
			setNeedProxy(true);
		} else {
			Logger.debug("mm.network.ShortConnector", "onHttpRespSuccess UseProxy is false");
			setNeedProxy(false);
		}
		tryProxyCount = 0;
		tryWithoutProxyCount = 0;
		NetResult result = new NetResult();
		// Maps cmd to resultCode, uri to message and sequence to flag, with the response bytes as
		// data.
		result.resultCode = modelReqResp.cmd;
		result.message = modelReqResp.uri;
		result.flag = modelReqResp.sequence;
		result.data = datas;

		synchronized (receiveLock) {
			if (receivedList == null) {
				receivedList = new Vector();
			}
			receivedList.addElement(result);
		}

		if (modelReqResp.task != null) {
			modelReqResp.task.clearRequest();
			modelReqResp.task = null;
		}
	}

	/**
	 * Appends every queued result to dstPackList in arrival order, then empties the queue, all
	 * under receiveLock. If nothing is queued, dstPackList is left untouched.
	 */
	public static void drainReceived(Vector dstPackList) {

		ShortConnector g = ShortConnector.getInstance();
		Vector list = dstPackList;
		synchronized (g.receiveLock) {
			Vector srcPackList = g.receivedList;
			if (srcPackList != null && srcPackList.size() > 0) {
				("receivList.size() = " + srcPackList.size()).toString();
				Logger.infoMark();
				int size = srcPackList.size();
				for (int i = 0; i < size; i++) {
					list.addElement(srcPackList.elementAt(i));

				}
				srcPackList.removeAllElements();
			}
		}
	}// end drainReceived

	/**
	 * With no server address the route is forced to direct and needProxy is cleared. Otherwise the
	 * server address is used as the proxy only when needsProxy is true.
	 */
	private static String chooseProxy() {
		String server = NetTask.getServerAddress();
		if (server == null) {
			// 若在非中国移动网络上，则直接使用http直接连接，而不能使用proxy了
			Logger.info("mm.network.ShortConnector", "not china mobile needn't proxy");
			setNeedProxy(false);
			return null;
		}
		if (needsProxy()) {
			return server;
		} else {
			return null;
		}
	}

	private static synchronized boolean needsProxy() {
		return needProxy;
	}

	private static synchronized void setNeedProxy(boolean need) {
		needProxy = need;
	}

	/**
	 * 在WIFI环境或者没有代理地址的情况下都不需要通过proxy发送数据包
	 */
	private static void initNeedProxy() {
		String proxyAddress = null;
		if (!initialized) {

			NetWorkStatusMgr.getInstance().checkWifiStatus();
			if ((NetWorkStatusMgr.getInstance().isWifiConnected())) {
				Logger.info("mm.network.ShortConnector", "wifi connected");
				setNeedProxy(false);
			} else {
				/**
				 * 在非wifi环境下才需要获取代理连接地址
				 */
				Logger.info("mm.network.ShortConnector", "wifi disconnected");
				proxyAddress = NetTask.getServerAddress();
				if (proxyAddress != null) {
					setNeedProxy(true);

				} else {
					setNeedProxy(false);
				}
			}
			Logger.info("mm.network.ShortConnector", "initNeedProxy finished");
			initialized = true; // 每次IP切换后重新NeedProxy
		}
	}
}
