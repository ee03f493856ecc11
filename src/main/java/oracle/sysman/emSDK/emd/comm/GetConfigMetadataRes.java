package oracle.sysman.emSDK.emd.comm;

import java.util.Vector;

/**
 * The configuration properties of the agent with their categories: a
 * Property element a property, NAME the property and VALUE its category.
 */
public class GetConfigMetadataRes extends PropertiesResp
{
  /**
   * Element name under which this response is written and read.
   */
  public static final String TAGNAME = "GetConfigMetadataRes";

  public GetConfigMetadataRes()
  {
    super(Request.GET_CONFIG_METADATA);
  }

  /** @param metadata NVProperty objects: property name, category */
  public GetConfigMetadataRes(Vector metadata)
  {
    // this() sets the request type first. A null metadata leaves m_props as the superclass set it.
    this();
    if (metadata != null)
      m_props = metadata;
  }

  /** @return NVProperty objects: property name, category */
  public Vector getConfigMetadata()
  {
    return m_props;
  }

  public String getTagName()
  {
    return TAGNAME;
  }
}
