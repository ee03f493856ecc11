package oracle.sysman.emctl.util.ctxt;

import java.util.Arrays;

/**
 * Describes one option an emctl command accepts: its name (without the
 * leading '-'), whether it is "mandatory" or "optional", the type of its
 * value ("string", "integer" or "password"), whether it takes a value
 * ("onearg") or none ("noarg"), its default value and the prompt used
 * when a mandatory password is read from the user.
 */
public class CommandArgument
{
  private String m_name;
  private String m_argType;
  private String m_valType;
  private String m_cardinality;
  private String m_defaultVal;
  private String m_promptStr;

  public CommandArgument(String name, String argType, String valType,
                         String cardinality, String defaultVal)
    throws CommandContextException
  {
    this(name, argType, valType, cardinality, defaultVal,
         "Enter " + name + ": ");
  }

  public CommandArgument(String name, String argType, String valType,
                         String cardinality, String defaultVal,
                         String promptStr)
    throws CommandContextException
  {
    check(name, "argument name", new String[0]);
    check(argType, "argument type", new String[] {"mandatory", "optional"});
    check(valType, "value type",
          new String[] {"string", "integer", "password"});
    check(cardinality, "cardinality", new String[] {"noarg", "onearg"});
    m_name = name;
    m_argType = argType;
    m_valType = valType;
    m_cardinality = cardinality;
    m_defaultVal = defaultVal;
    m_promptStr = promptStr;
  }

  private static void check(String val, String what, String[] allowed)
    throws CommandContextException
  {
    if (val == null
        || (allowed.length > 0 && !Arrays.asList(allowed).contains(val)))
    {
      throw new CommandContextException("Invalid " + what + ": " + val);
    }
  }

  public String getArgName()
  {
    return m_name;
  }

  public String getArgType()
  {
    return m_argType;
  }

  public String getArgValType()
  {
    return m_valType;
  }

  public String getArgCardinality()
  {
    return m_cardinality;
  }

  public String getDefaultVal()
  {
    return m_defaultVal;
  }

  public String getPromptStr()
  {
    return m_promptStr;
  }
}
