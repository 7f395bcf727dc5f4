/* Stand-in for the dns framework's ErrorCode: the entity a failed request or parse gives. */
package org.dns.framework.entity;

public class ErrorCode extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String msg = null;

	public ErrorCode(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
