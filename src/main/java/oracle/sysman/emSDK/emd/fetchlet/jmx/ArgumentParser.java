/*
 * Turns an XML document that describes method arguments into parallel arrays of Java values and
 * type names, and can also write values back out as XML. The constructor parses the text, takes
 * the first "arguments" element and, for each "argument" child in order, builds a value with
 * processArgument and a type name with processSignature. Both read their types through getTypes.
 * Values go down one of three paths: primitive parsing, Map assembly, or reflective construction
 * through a public String constructor. Map values and array elements recurse back into these same
 * methods. printArgumentValueString is static and stands apart from the parsing state.
 */
package oracle.sysman.emSDK.emd.fetchlet.jmx;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Vector;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ArgumentParser{

	/**
	 * Entry i of arguments and entry i of signatures both come from the i-th argument element. The
	 * constructor is the only place that sets them.
	 */
	private Object[] arguments;
	private String[] signatures;
	
	public ArgumentParser(String xml)
		throws ArgumentParserException{

		DOMParser parser = new DOMParser();
		try{
			parser.parse(new ByteArrayInputStream(xml.getBytes()));
			XMLDocument doc = parser.getDocument();

			// Only the first "arguments" element is read. If there is none, item(0) is null, and
			// the resulting NullPointerException is caught below and rethrown as
			// ArgumentParserException.
			NodeList nodes = doc.getElementsByTagName("arguments");
		
			Vector argument_nodes = getFilteredChildNodes(nodes.item(0), "argument");
			arguments = new Object[argument_nodes.size()];
			signatures = new String[argument_nodes.size()];

			if(argument_nodes != null){
				for(int i =0;i < argument_nodes.size(); i++){
					Node n = (Node) argument_nodes.get(i);
					// The value may be null when the argument has no value content, but its
					// signature is still recorded.
					arguments[i] = processArgument(n);
					signatures[i] = processSignature(n);
				}
			}
		}catch(Exception e){
			// Any failure is reported with only the original exception's toString as its message.
			// This includes XML parse errors, NumberFormatException from value text and reflection
			// errors.
			throw new ArgumentParserException(e.toString());
		}
	}

	private String processSignature(Node n) throws ArgumentParserException{
		// Index 2 of getTypes' result is the signature type name.
		Object[] types = getTypes(n);
		String signatureType = (String)types[2];
		return signatureType;
	}

	/**
	 * Returns {component type name, Boolean isArray, signature type name}. With
	 * type="[Ljava.lang.String;", Class.forName gives an array class, so the result is component
	 * "java.lang.String", isArray true and an unchanged signature. With type="java.lang.Integer"
	 * and array="true", the component stays as given and the signature becomes
	 * "[Ljava.lang.Integer;".
	 */
	private Object[] getTypes(Node n) throws ArgumentParserException{
		if (!n.hasAttributes()){
			throw new ArgumentParserException("argument is missing type attribute");
		}
			
		NamedNodeMap attributes = n.getAttributes();
		// If the element has attributes but no "type" attribute, getNamedItem returns null and
		// this line throws NullPointerException.
		String componentType = attributes.getNamedItem("type").getNodeValue();
		
		String signatureType = componentType;
		
		boolean isArray = false;
		try{
			if(!isPrimitiveType(componentType)){			
				Class argclass = Class.forName(componentType);

				signatureType = componentType;
				if(argclass.isArray()){
					componentType = argclass.getComponentType().getName();
					isArray = true;
				}
				else{
					//check if array of Custom Type
					isArray = (attributes.getNamedItem("array")!=null);
					// Any array value other than exactly "false" counts as an array. The test is
					// case-sensitive, so "False" also means true.
					if(isArray)
						isArray = !(attributes.getNamedItem("array").getNodeValue().equals("false"));
					if(isArray)
						signatureType = Array.newInstance(argclass, 0).getClass().getName();										
				}				
			}
			else{ //Primitive type
				isArray = (attributes.getNamedItem("array")!=null);				
				if(isArray)
					isArray = !(attributes.getNamedItem("array").getNodeValue().equals("false"));
				if(isArray)
					signatureType = getSigforPrim(componentType);					
			}
		}catch(ClassNotFoundException e){
			throw new ArgumentParserException(e.toString());
		}
		return new Object[]{componentType, Boolean.valueOf(isArray), signatureType};
	}

	/**
	 * Returns null for an argument with no children, with no "value" children, or whose first
	 * value is empty. These checks come before getTypes, so such arguments are not type-resolved
	 * here.
	 */
	private Object processArgument(Node n) throws ArgumentParserException{
		if (!n.hasChildNodes()){
			return null;
		}
		Vector valuenodes = getFilteredChildNodes(n, "value");
		if(valuenodes.size() == 0)
			return null;//the element does not have any values - return null
		Node firstvalnode = (Node)valuenodes.get(0);
		if(!firstvalnode.hasChildNodes())
			return null;//the value does not have any contents - return null

		Object[] types = getTypes(n);

		String type = (String)types[0];
		boolean isArray = ((Boolean)types[1]).booleanValue();

		// The order of these checks matters. Primitive names are tested first, then the exact
		// string "java.util.Map", and every other name is treated as a loadable class.
		if(isPrimitiveType(type)){
			return processPrimitiveType(n, type, isArray);
		}
		else if (type.equals("java.util.Map")){ //type=java.util.Map
			return processMap(n, isArray);
		}else{ //construct the object through its class
			return processSimpleObject(n, type, isArray);
		}
	}

	private Object processSimpleObject(Node n, String type, boolean isArray) throws ArgumentParserException{
		Vector valuenodes = getFilteredChildNodes(n, "value");
		// Each value child becomes one array element by recursion. A value child carrying its own
		// type or array attributes overrides the element type. An error while reading those
		// attributes is ignored, and the outer type is kept.
		if(isArray){
			try{
				Class argclass = null;
				if(!isPrimitiveType(type))
					argclass = Class.forName(type);
				else
					argclass = getClassForPrimitive(type);


				Class componenttype;
				if(argclass.isArray()){
					componenttype = argclass.getComponentType();
				}else{
					componenttype = argclass;
				}
			
				Object obj_ar = null;			
				// The array's element type is argclass itself. Array.set unwraps wrapper objects
				// when that type is primitive.
				obj_ar = Array.newInstance(argclass, valuenodes.size());
			
				for(int i = 0; i < valuenodes.size(); i++){
					Node thisNode = (Node)valuenodes.get(i);
					String thisType = type;
					boolean isThisArray = false;
					try{
						if(thisNode.hasAttributes()){
							Object[] types = getTypes(thisNode);
							thisType = (String)types[0];
							isThisArray = ((Boolean)types[1]).booleanValue();
						}
					}catch(Exception ex){}

					
					Object temp = processSimpleObject(thisNode, thisType, isThisArray);
					Array.set(obj_ar, i, temp);
				}
				return obj_ar;
			}catch(ClassNotFoundException e){
				throw new ArgumentParserException(e.toString());
			}
		}else{
			// A non-array value is read from the first "value" child. If there is none, it is read
			// from the node itself.
			Node valnode = n;
			if(valuenodes.size() > 0)
				valnode = (Node)valuenodes.get(0);
			return getSimpleObject(type, valnode);
		}
	}

	//valnode is either the first value node, or in case no value node is present,
	//the same node as the method argument node passed into processSimpleObject.
	//A type attribute on valnode overrides the given type.
	private Object getSimpleObject(String type,Node valnode) throws ArgumentParserException{
		if(valnode.hasAttributes()){
			NamedNodeMap attributes = valnode.getAttributes();
			if(attributes.getNamedItem("type")!=null){
				type = attributes.getNamedItem("type").getNodeValue();
			}
			if(type.equals("java.util.Map")){
				return getHashMap(valnode);
			}
		}
		// The value is the text of the node's first child. A node with no children fails here with
		// NullPointerException.
		String value = valnode.getFirstChild().getNodeValue();	
		Object[] args = new Object[]{value};
		Class[] argtypes = {String.class};
		// Primitive names yield wrapper objects. Any other class needs a public constructor taking
		// one String, for example java.math.BigDecimal with text "1.5".
		return createObject(type, argtypes, args);
	}	
	
	/**
	 * For an array, each value child defines one separate map. Otherwise only the first value
	 * child is used, and having none makes Vector.get throw.
	 */
	private Object processMap(Node n, boolean isArray) throws ArgumentParserException{
		Vector valuenodes = getFilteredChildNodes(n, "value"); //the value nodes will contain the 
															   //map definition
		if(isArray){
			HashMap[] hm_ar = new HashMap[valuenodes.size()];
			for(int i=0;i < hm_ar.length;i++){
				hm_ar[i] = (HashMap)getHashMap((Node)valuenodes.get(i));
			}

			return hm_ar;
		}else{
			Node valnode = (Node)valuenodes.get(0);

			return getHashMap(valnode);
		}
	}

	private Object getHashMap(Node valuenode) throws ArgumentParserException{
		HashMap hm = new HashMap();
		Vector methodnodes = getFilteredChildNodes(valuenode, "method");
		Vector itemnodes = getFilteredChildNodes(valuenode, "item");
		// When "method" children are present, "item" children are ignored. Each method must hold
		// exactly two argument elements, which are processed as full arguments and used as the key
		// and the value.
		if(methodnodes.size()>0){ //parsing method nodes for definition type of Map
			for(int i=0;i < methodnodes.size(); i++){
				Node curmethodnode = (Node)methodnodes.get(i);
				Vector argument_nodes = getFilteredChildNodes(curmethodnode, "argument");
				if(argument_nodes.size()!=2) //only two arguments are supported for map method put
					throw new ArgumentParserException("Map method put should have two arguments");
				Object arg1 = processArgument((Node)argument_nodes.get(0));
				Object arg2 = processArgument((Node)argument_nodes.get(1));
				hm.put(arg1, arg2);	
			}
			return hm;
		}else{ //parsing the item nodes for Map definition of type java.util.Map

			for(int j=0;j<itemnodes.size();j++){
				Node curitemnode = (Node)itemnodes.get(j);

				Node keynode = getNamedChildNode(curitemnode, "key");
				// Item keys are always plain Strings taken from the key node's text.
				String key = keynode.getFirstChild().getNodeValue();

				Node val_node = getNamedChildNode(curitemnode, "value");
				// nest a copy of the value node so it can be processed like an argument node
				val_node.appendChild(val_node.cloneNode(true));

				Object value = processArgument(val_node);

				hm.put(key, value);
			}
		}

		return hm;
	}

	/**
	 * Each value's text is parsed. An array keeps every value child in order, while a single value
	 * uses only the first child.
	 */
	private Object processPrimitiveType(Node n, String type, boolean isArray) throws ArgumentParserException{
		Vector valuenodes = getFilteredChildNodes(n, "value");
		if(isArray){
			String[] valuestr = new String[valuenodes.size()];
			for(int i =0;i < valuestr.length; i++){
				valuestr[i] = ((Node)valuenodes.get(i)).getFirstChild().getNodeValue();
			}

			return getArrayObject(type, valuestr);
		}else{
			Node valnode = (Node)valuenodes.get(0);

			return getWrapperObject(type, valnode.getFirstChild().getNodeValue());
		}
	}
	 	
	/**
	 * Only direct children are matched, by case-insensitive node name and in document order. An
	 * empty Vector is returned when nothing matches, never null.
	 */
	private Vector getFilteredChildNodes(Node n, String childname){
		NodeList children = n.getChildNodes();

		Vector filteredChild = new Vector();

		for(int i = 0; i < children.getLength(); i++){
			Node child = children.item(i);
			if(child.getNodeName().equalsIgnoreCase(childname)){
				filteredChild.addElement(child);
			}
		}

		return filteredChild;
	}

	/**
	 * Returns the first matching direct child, or null when there is none.
	 */
	private Node getNamedChildNode(Node n, String childname){
		NodeList children = n.getChildNodes();		

		for(int i = 0; i < children.getLength(); i++){
			Node child = children.item(i);
			if(child.getNodeName().equalsIgnoreCase(childname)){
				return child;
			}
		}

		return null;
	}

	
	/**
	 * Exactly these seven names are treated as primitives. Any other name, "char" included, goes
	 * through Class.forName.
	 */
	private static boolean isPrimitiveType(String classname){
		return 	classname.equals("int") ||
				classname.equals("float") ||
				classname.equals("double") ||
				classname.equals("boolean") ||
				classname.equals("byte") ||
				classname.equals("short") ||
				classname.equals("long");
	}

	private Class getClassForPrimitive(String primitive){
		Class retClass = null;
		if(primitive.equals("int")){
			retClass = int.class;
		}else if(primitive.equals("double")){
			retClass = double.class;
		}else if(primitive.equals("float")){
			retClass =float.class;
		}else if(primitive.equals("boolean")){
			retClass = boolean.class;
		}else if(primitive.equals("byte")){
			retClass = byte.class;
		}else if(primitive.equals("short")){
			retClass = short.class;
		}else if(primitive.equals("long")){
			retClass = long.class;
		}
		return retClass;
	}

	private Object getArrayObject(String primitive, String[] values)throws ArgumentParserException{
		if (primitive.equals("int")){
			int[] arr = new int[values.length];
			for(int i =0;i < arr.length;i++){
				arr[i] = Integer.parseInt(values[i]);
			}
			return arr;
		}
		else if (primitive.equals("double")){
			double[] arr = new double[values.length];
			for(int i =0;i < arr.length;i++){
				arr[i] = Double.parseDouble(values[i]);
			}
			return arr;
		}
		else if (primitive.equals("float")){
			float[] arr = new float[values.length];
			for(int i =0;i < arr.length;i++){
				arr[i] = Float.parseFloat(values[i]);
			}
			return arr;
		}
		else if (primitive.equals("boolean")){
			boolean[] arr = new boolean[values.length];
			for(int i =0;i < arr.length;i++){
				// The Boolean string constructor yields true only for "true", ignoring case. Any
				// other text gives false and never throws.
				arr[i] = (new Boolean(values[i])).booleanValue();
			}
			return arr;
		}
		else if (primitive.equals("byte")){
			byte[] arr = new byte[values.length];
			for(int i =0;i < arr.length;i++){
				arr[i] = Byte.parseByte(values[i]);
			}
			return arr;
		}
		else if (primitive.equals("short")){
			short[] arr = new short[values.length];
			for(int i =0;i < arr.length;i++){
				arr[i] = Short.parseShort(values[i]);
			}

			return arr;
		}
		else if (primitive.equals("long")){
			long[] arr = new long[values.length];
			for(int i =0;i < arr.length;i++){
				arr[i] = Long.parseLong(values[i]);
			}

			return arr;
		}else{
			throw new ArgumentParserException("type not primitive in getArrayObject method");
		}
	}
	
	/**
	 * The numeric wrappers throw NumberFormatException on text they cannot parse, for example new
	 * Integer("1.5").
	 */
	private static Object getWrapperObject(String primitive, String value)
		throws ArgumentParserException
	{
	    if (primitive.equals("int")){
		return new Integer(value);
	    }
	    else if (primitive.equals("double")){
		return new Double(value);
	    }
	    else if (primitive.equals("float")){
		return new Float(value);
	    }
	    else if (primitive.equals("boolean")){
		return new Boolean(value);
	    }
	    else if (primitive.equalsIgnoreCase("byte")){
		return new Byte(value);
	    }
	    else if (primitive.equalsIgnoreCase("short")){
		return new Short(value);
	    }
	    else if (primitive.equalsIgnoreCase("long")){
		return new Long(value);
	    }else{
		throw new ArgumentParserException("the type is not primitive in getWrapperObject");
	    }
	}
	
	public static void echo(String str){
		System.out.println(str);
	}
	
	/**
	 * A primitive name with an empty argument array returns null. Every failure, including a
	 * missing String constructor, is rethrown as ArgumentParserException.
	 */
	private static Object createObject(String className,Class[] argtype, Object[] arguments) throws ArgumentParserException
	{
		try
		{
		    Object object = null;
		    
		    if(isPrimitiveType(className)){
			if(arguments.length>0)
			    object = getWrapperObject(className, (String)arguments[0]);
		    }
		    else{
			Class classDefinition = Class.forName(className);
					
			Constructor constructor = classDefinition.getConstructor(argtype);
			object = constructor.newInstance(arguments);
		    }
		    
		    return object;
		}
		catch (Exception e)
		{
			throw new ArgumentParserException(e.toString());
		}
	}
	
	/**
	 * Writes a value element with the given type and arg's toString. arg and every array element
	 * must be non-null, because getClass is called on each. An array nests one value per element,
	 * typed with the component class name. For example, int[]{1,2} with "[I" gives <value
	 * type="[I"><value type="int">1</value><value type="int">2</value></value>.
	 */
	public static String printArgumentValueString(String signature, Object arg){
		StringBuffer sb = new StringBuffer();	
		Class thisClass = arg.getClass();

	
		if(!thisClass.isArray())
			sb.append("<value type=\""+signature+"\">"+arg+"</value>");
		else{ //recurse down the array till we land up at a non array component type
			Class componentType = thisClass.getComponentType();

			Object[] args = null;
			
			sb.append("<value type=\""+signature+"\">");

			
			try{
				// Primitive arrays cannot be cast to Object[]. The ClassCastException is caught,
				// and the elements are boxed one at a time through Array.get.
				args = (Object[])arg;	
			}catch(Exception ex){
				args = new Object[Array.getLength(arg)];
				for(int k=0;k<args.length;k++)
					args[k] = Array.get(arg, k);	
			}
			
			for(int p=0;p<args.length;p++){
				sb.append(printArgumentValueString(componentType.getName(), args[p]));
			}
			sb.append("</value>");
		}

		return sb.toString();
	}

	public Object[] getArguments(){
		return arguments;
	}

	public String[] getSignatures(){
		return signatures;
	}
	
	
	/**
	 * Returns the JVM class name of a one-dimensional primitive array, matching Class.getName, for
	 * example "int" becomes "[I". The match ignores case. Unknown names print a message to
	 * standard output and return null.
	 */
	private String getSigforPrim(String primitive){
		if(primitive.equalsIgnoreCase("int")){
			return "[I";
		}
		if(primitive.equalsIgnoreCase("double")){
			return "[D";
		}
		if(primitive.equalsIgnoreCase("float")){
			return "[F";
		}
		if(primitive.equalsIgnoreCase("boolean")){
			return "[Z";
		}	
		if(primitive.equalsIgnoreCase("long")){
			return "[J";
		}

		if(primitive.equalsIgnoreCase("short")){
			return "[S";
		}

		if(primitive.equalsIgnoreCase("byte")){
			return "[B";
		}	

		echo("should not reach ths point in method getSigforPrim. Returning null");
		
		return null;
	}
}
