/* Stand-in for the dns framework's NetResultInterface: called on the main thread when a NetTask ends. */
package org.dns.framework.net;

public interface NetResultInterface {

	void NetResultInterface(NetTask netTask);
}
