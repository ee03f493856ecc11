package oracle.sysman.emSDK.util.logging;

/**
 * The ODL message types, from the most to the least severe. A Level is a
 * message type with a level number, written "TYPE:N".
 */
public enum MessageType
{
  INCIDENT_ERROR,
  ERROR,
  WARNING,
  NOTIFICATION,
  TRACE,
  UNKNOWN
}
