package oracle.sysman.util.discover.wmq;

/**
 * A queue manager found by MQTargetsDiscoverer: its name, the host and port
 * of its listener, and the channel it is reached through.
 */
class MyQM
{
  String qmName;
  String hostName;
  String port;
  String channel;

  MyQM(String qmName, String hostName, String port, String channel)
  {
    this.qmName = qmName;
    this.hostName = hostName;
    this.port = port;
    this.channel = channel;
  }
}
