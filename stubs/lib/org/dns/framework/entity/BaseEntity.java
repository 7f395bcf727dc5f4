/* Stand-in for the dns framework's BaseEntity: the base of every parsed reply. */
package org.dns.framework.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
