/*
 * Holds a port with either one host or a list of IPs, plus the address actually connected;
 * toString prints the host, or else the comma-separated IPs, followed by ":port".
 */
package com.huawei.ecs.mip.proxy;

/** @brief tcp address: a host or a list of ips, and a port */
public class TcpAddr
{
	public int port_;
	public String host_;
	public String[] ips_;
	public String connectedAddress_;
	
	/**
	 * The default constructors set host_ to "", so toString prints the host branch, for example
	 * ":0".
	 */
	public TcpAddr(){this(0);}
	public TcpAddr(int _port) {this(_port,"");}
	public TcpAddr(int _port, String _host)
	{
		port_ = _port;
		host_ = _host;
	}
	
	public TcpAddr(int _port, String[] _ips)
	{
		port_ = _port;
		ips_ = _ips;
	}
	
	
	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder(32);
		if(host_ != null)
		{
			s.append(host_);
		}
		else if(ips_ != null)
		{
			for(int i=0; i<ips_.length; ++i)
			{
				if(i > 0) s.append(",");
				s.append(ips_[i]);
				// The connected IP is marked, for example IPs a and b, connected b, port 80 give
				// "a,b(*):80".
				if(ips_[i].equals(connectedAddress_))
					s.append("(*)");
			}
		}
		s.append(":").append(port_);
		return s.toString();
	}
}
