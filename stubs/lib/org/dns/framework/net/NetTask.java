/* Stand-in for the dns framework's NetTask: one request, its body and the handling of its reply. */
package org.dns.framework.net;

public abstract class NetTask {

	private Object tag = null;
	private String url = null;
	private NetResultInterface listener = null;

	public NetTask(Object tag, String url, NetResultInterface listener) {
		this.tag = tag;
		this.url = url;
		this.listener = listener;
	}

	public Object getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public NetResultInterface getListener() {
		return listener;
	}

	/** POST的内容 */
	public abstract String getSendString();

	/** 不为null时按GET下载此地址 */
	public abstract String getDownLoadImgUrl();

	/** 在工作线程中处理返回的数据，失败时为null */
	public abstract Object resultProcess(byte[] bytes);

	public abstract Object getResult();
}
