package oracle.sysman.emSDK.emd.dtd;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlParseable2;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;
import oracle.sysman.emSDK.xml.XmlUtil;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p> This class corresponds to MetricResult element of emd.dtd
 * <p> MetricResult is defined as follows in the dtd:
 * <!ELEMENT MetricResult (Value | (TypeHeader, ValueRow*))>

  <!ATTLIST MetricResult
                  TYPE CDATA #IMPLIED
                 
  >
 * <p>MetricResult is the output of the monitoring function.
(either a single value or a table)
 * <p>MetricResult is defined by the attributes TYPE and DATE, zero or one MetricValue or
a TypeHeader/ValueRow set.
 * <p>For Rawdata metric, it can be a list of values, with the first value being a list of
column names
 */
public class MetricResult implements XmlPrintable, XmlParseable, XmlParseable2
{
    public static final String TAGNAME = "MetricResult";

    private int m_typeId;
    private long m_computeTime;              // time in milliseconds
    private Date m_computeDate          = null;
    private MetricValue m_value             = null;     
    private TypeHeader m_typeHdr         = null;
    private Vector m_valueRows = null;
    /**
     * Shared number format: US locale, at most two fraction digits and no grouping, so 1234567.891
     * prints as "1234567.89".
     */
    private static DecimalFormat m_df = null;  // shared by all instances
    private String m_warning = null;
    private Object m_dataObj = null;
    private Hashtable m_keyRowMap = null;
    private static final Category m_log     = Category.getInstance("emSDK.metric");
    /////////////////////////////////////////////////////////////////////////////////////
    // initialize m_df as a static member used for number formatting
    static {
        // The US locale makes the decimal separator '.', whatever the default locale is, so
        // Double.parseDouble can read the formatted text back.
        NumberFormat f = NumberFormat.getInstance(Locale.US);
        if(f != null)
        {
            m_df = (DecimalFormat)f;
            m_df.setMaximumFractionDigits(2);
            m_df.setGroupingUsed(false);
        }
    }  

    private static final String ATTR_TYPE = "TYPE";
    private static final String ATTR_DATE = "DATE";
    private static final String ATTR_WARNING = "WARNING";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns an empty <code>MetricResult</code> object.
     */
    public MetricResult()
    {
        // The compute time defaults to the moment of creation until a DATE attribute or
        // setComputeDate replaces it.
        m_computeTime = System.currentTimeMillis();
    }

    public MetricResult(int typeId, TypeHeader typeHdr, MetricValue value, Vector valueRows) 
    {
        this();
        m_typeId      = typeId;
        m_value      = value;
        m_typeHdr = typeHdr;
        m_valueRows = valueRows;

        // Makes every row passed in point back to this result as its parent.
        setRsltPointers();
    }

    public MetricResult(int typeId, TableDescriptor tblDesc) 
    {
        this();
        m_typeId = typeId;

        if (tblDesc != null)
            m_typeHdr = new TypeHeader(tblDesc);
    }

    public MetricResult(int typeId) 
    {
        this(typeId, (TableDescriptor) null);
    }

    public void init(Attributes atts) throws SAXException
    {
        String type = atts.getValue(ATTR_TYPE);

        // A missing TYPE attribute means a table result.
        if (type==null)
        m_typeId = Metric.TYPEID_TABLE;
        else
        {
            m_typeId = Metric.getTypeId(type);
            if (m_typeId == Metric.TYPEID_INVALID)
                throw new SAXException("Invalid value for type  : " + atts.getValue(ATTR_TYPE) + " in " + TAGNAME);
        }

        m_warning = atts.getValue(ATTR_WARNING);

        // DATE is read as "yyyy-MM-dd HH:mm:ss" in the default time zone. If it is empty or cannot
        // be parsed, only a warning is logged and the compute time stays at creation time.
        String dateStr = atts.getValue(ATTR_DATE);
        if(null != dateStr && dateStr.length() > 0)
        {
            try{
            // A new formatter is made per call because SimpleDateFormat instances are not safe to
            // share between threads.
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
            m_computeDate = formatter.parse(dateStr);
            formatter = null;
            if (m_computeDate != null)
                m_computeTime = m_computeDate.getTime();
            else
                m_log.warn("Unable to parse date string : " + dateStr);
           }
           catch(ParseException pe)
           {
               m_log.warn("Unable to parse date string : " + dateStr);
           }
        }
    }

    /***************************************************************************************
     * methods for access to this objects attributes, etc.
     **************************************************************************************/

    public void setValue(MetricValue value) 
    {
        m_value = value;
    }

    public void setTypeId(int typeId)
    {
        m_typeId = typeId;
    }

    public int getTypeId()
    {
        return m_typeId;
    }

    public void setComputeTime(long computeTime)
    {
        m_computeTime = computeTime;
    }

    public long getComputeTime()
    {
        return m_computeTime;
    }

    public Date getComputeDate()
    {
        // Returns the parsed or set date when there is one, otherwise a new Date built from the
        // compute time.
        if(m_computeDate != null)
            return m_computeDate;
        else
            return new Date(m_computeTime);
    }

    public void setComputeDate(Date date)
    {
        m_computeDate = date;
        // Passing null resets the compute time to now.
        if(m_computeDate != null)
            m_computeTime = m_computeDate.getTime();
        else
            m_computeTime = System.currentTimeMillis();
    }

    public void setTypeHdr(TypeHeader typeHdr)
    {
        m_typeHdr = typeHdr;
    }

    /**
     * The index must be in 0..size(), or Vector throws ArrayIndexOutOfBoundsException. The row
     * also gets this result as its parent.
     */
    public void insertValueRowAt (ValueRow valueRow, int index)
    {
      if (m_valueRows == null)
        m_valueRows = new Vector();

      valueRow.setResult (this);
      m_valueRows.insertElementAt (valueRow, index);
    }

    // setResult() call sets this MetricResult object as parent of valueRow.
    public void addValueRow(ValueRow valueRow) 
    {
        if (m_valueRows == null)
            m_valueRows = new Vector();

        valueRow.setResult ( this );
        m_valueRows.addElement(valueRow);
    }

    public ValueRow addValueRow (int rowSize)
    {
      ValueRow row = new ValueRow (rowSize);
      addValueRow (row);

      return row;
    }

    public ValueRow addValueRow () 
    {
        ValueRow row = new ValueRow ();
        addValueRow (row);

        return row;
    }

    /**
     * When no single value is set, this falls back to the first cell of the first row. It returns
     * null when there are no rows or the first row is empty.
     */
    public MetricValue getValue()
    {
        // If m_value==null && m_valueRows != null then return first element of
        // first valueRow of m_valueRows
        if (m_value == null && ( m_valueRows != null ) )
        {
            if (m_valueRows.isEmpty())
                return null;
            ValueRow firstRow = (ValueRow ) m_valueRows.firstElement();
            Vector firstValues = firstRow.getValues();
            if (firstValues.isEmpty())
                return null;
            return (MetricValue)firstValues.firstElement();
        }
        return m_value;
    }

    public TypeHeader getTypeHdr()
    {
        return m_typeHdr;
    }

    public Vector getValueRows()
    {
        return m_valueRows;
    }

    public Hashtable getKeyRowMap()
    {
        return m_keyRowMap;
    }

    public void setKeyRowMap(Hashtable keyRowMap) 
    {
        m_keyRowMap = keyRowMap;
    }


    /***************************************************************************************
     * methods for utility functions, etc.
     **************************************************************************************/

    /**
     * Utility method that formats the values of the numeric columns of this
     * result to at most 2 decimal places. Values that cannot be parsed as
     * numbers are left unchanged.
     */
    public void formatNumericResult()
    {
        // check if m_valueRows is non-null
        if((m_valueRows == null) || (m_valueRows.size() == 0))
            return;
        if(m_df == null)
        {
            return;
        }
        // Without a type header the numeric columns are unknown, so nothing is changed.
        Vector resColumns = ( m_typeHdr == null ) ? null : m_typeHdr.getColTypes();
        if(resColumns == null)
            return;       
        int numCols = resColumns.size(), j, i, nColType;
        ColType ct;
        Vector numberTypes = new Vector(numCols);
        ValueRow vr;
        MetricValue mv;
        // we ge the column types for this result
        // and identify the column types that are numeric
        // and record those columns in the numberTypes Vector
        for(i=0; i < numCols; i++)
        {
            ct = (ColType)resColumns.elementAt(i);
            nColType = ct.getTypeID();
            // Only TYPEID_NUMBER columns are touched. Their header positions are used as indices
            // into every row, so each row must hold a cell at each of those positions.
            if( nColType == Metric.TYPEID_NUMBER )
                numberTypes.addElement(new Integer(i));
        }
        // # of rows and columns in the result
        int numRows = m_valueRows.size();
        int numColsToChange = numberTypes.size();
        Vector colValues;
        for(i=0; i < numRows; i++)
        {
            vr = (ValueRow)m_valueRows.elementAt(i);
            colValues = vr.getValues();
            for(j=0; j < numColsToChange; j++)
            {
                mv = (MetricValue)colValues.elementAt(((Integer)numberTypes.elementAt(j)).intValue());
                String contents = (mv != null) ? (mv.getContents()) : null;
                // Numeric text is rewritten with two decimals at most. For example, "2.345678"
                // becomes "2.35" and "3.0" becomes "3", while text that does not parse is left as
                // it is.
                if((XmlUtil.parseNumber(contents)) != null )
                    mv.setContents(m_df.format(Double.parseDouble(mv.getContents())));
            }
        }
    }

    /**
     * Stores passed in reference in internal data object.
     * @param data object to be stored
     */
    public void setDataObject(Object data)
    {
        m_dataObj = data;
    }

    /**
     * returns the internal reference
     */
    public Object getDataObject()
    {
        return m_dataObj;
    }

    /***************************************************************************************
     * methods for XML printing, etc.
     **************************************************************************************/

    public void printXml(XmlPrintWriter pw) 
    {
        // DATE is printed from m_computeTime, so any milliseconds are dropped.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

        pw.print('<');
        pw.print(TAGNAME);

        // The type id indexes Metric.TYPES, so it must be a valid position in that array.
        pw.printAttr(ATTR_TYPE, Metric.TYPES[m_typeId]);
        pw.printAttr(ATTR_DATE, formatter.format(new Date(m_computeTime)));
        pw.printAttr(ATTR_WARNING, m_warning);

        pw.println('>');

        // A single value takes precedence; when one is set, the header and rows are not printed.
        if (m_value != null) 
            pw.printXml(m_value);
        else 
        {
            pw.printXml(m_typeHdr);
            pw.printXml(m_valueRows);
        }

        pw.endTag(TAGNAME);
        formatter = null;
    }

    /**
     * Compares the value, or else the type header and value rows, of both results.
     */
    public boolean equals(Object o) 
    {
        // When this result has a single value, only the values are compared and headers and rows
        // are ignored. The other side's getValue() may fall back to its first cell.
        if (!(o instanceof MetricResult)) 
            return false;

        MetricResult result = (MetricResult) o;

        if (m_value!=null)
        {
            MetricValue resVal = result.getValue();
            if (resVal != null)
                return this.getValue().equals(resVal);
            else
                return false;
        }

        // The header is compared only when this side has one, so a null header here accepts any
        // header on the other side.
        if (getTypeHdr() != null)
        {
            if (!getTypeHdr().equals(result.getTypeHdr()))
                return false;
        }

        Vector rows = getValueRows(),
               rows2 = result.getValueRows();

        // A null row list equals only a null row list; an empty Vector does not match null.
        if (rows==null)
            return result.getValueRows()==null;

        if (rows2 == null) return false;

        int nrows = rows.size();

        if (nrows != rows2.size()) return false;

        // Rows are compared in order, and a null row matches only a null row.
        for (int i = 0; i < nrows; i++) 
        {
            Object v = rows.elementAt(i);

            if (v==null)
            {
                if (rows2.elementAt(i)!=null)
                    return false;
            } 
            else  if (!v.equals(rows2.elementAt(i))) return false;
        }

        return true;
    }

    public String toString() 
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlPrintWriter pw = new XmlPrintWriter(bytes);

        printXml(pw);
        pw.flush();

        try 
        {
            // The XML is decoded as UTF-8.
            return bytes.toString("UTF-8");
        } 
        catch (UnsupportedEncodingException e) 
        { 
            return bytes.toString();
        } // default charset
    }

    /** 
        This method finds the pos of colName in TypeHeader & returns the value. 
        If TypeHeader is null or column doesn't exist, returns -1
    */
    public int findColPos(String colName) 
    {
        int colPos = -1;
        TypeHeader header = null;

        if(m_typeHdr != null)
            colPos = m_typeHdr.getColTypePos(colName);

        return colPos;
    }

    /**
     * Re-points each row's parent at this result. Call it after the row Vector has been replaced
     * as a whole.
     */
    public void setRsltPointers()
    {
        int numRows = ( m_valueRows == null ) ? 0 : m_valueRows.size();
        for (int iter=0 ; iter < numRows ; ++iter)
        {
        ValueRow valueRow = (ValueRow)m_valueRows.elementAt(iter);
        valueRow.setResult ( this );
        }
    }

    public void setWarning(String warning)
    {
        m_warning = warning;
    }

    public String getWarning()
    {
        return m_warning;
    }

    /** 
        This method transposes a MetricResult. No attempt is made to identify colnames
        from the original metric. 
        The resultant object will have only ValueRows, each ValueRow
        will be the transpose of the original results; no TypeHeader is retained.
    */
    public MetricResult transpose( ) 
    {
        // Input row r becomes column r of the output. For example, rows [a,b,c] and [d,e] give
        // [a,d], [b,e] and [c,pad]. The result has a fresh compute time and the default type id.
        MetricResult retVal = new MetricResult( );
        int numRows = ( m_valueRows == null ) ? 0 : m_valueRows.size();
        int row = 0;
        int numTRows = 0;
        int numCols = 0;
        ValueRow valueRow ;
        ValueRow retTRow;
        int rowid = 0;
        Vector values ;
        int col = 0;

        for (row=0; row < numRows; ++row)
        {
        valueRow = (ValueRow )m_valueRows.elementAt (row);
        values = valueRow.getValues();
        numCols = ( values != null ) ? values.size() : 0;
        // The number of output rows grows to the widest input row seen so far. Each new row is
        // created with the input row count as its size.
        if (numTRows < numCols)
        {
            // more cols in this ValueRow, add extra retTRows
            for(rowid = numTRows; rowid < numCols; ++rowid)
            retVal.addValueRow(numRows);
            numTRows = numCols;
        }
        // go thru each col and move value in col as value in transpose row
        for(col=0; col < numCols ; ++col)
        {
            retTRow = (ValueRow )retVal.m_valueRows.elementAt (col);
            retTRow.setValue(row, valueRow.getValue(col));
        }
        // pad insufficient columns to make non-jagged
        for(; col < numTRows ; ++col)
        {
            retTRow = (ValueRow )retVal.m_valueRows.elementAt (col);
            retTRow.setValue(row);
        }
        }

        return retVal ;
    }
//////////////////////////////// Implementing XmlParseable interface //////////////////
    public void characters(char[] ch, int start, int length) throws SAXException 
    {
    }

    public String getTagName()
    {
        return TAGNAME;
    }

    public Map childTypes()
    {
        // Maps child tag names to the classes the parser builds for them. A new map is returned on
        // each call.
        HashMap ctmap = new HashMap();
        ctmap.put("TypeHeader", "oracle.sysman.emSDK.emd.dtd.TypeHeader");
        ctmap.put("ValueRow", "oracle.sysman.emSDK.emd.dtd.ValueRow");
        ctmap.put("MetricValue", "oracle.sysman.emSDK.emd.dtd.MetricValue");
        return ctmap;
    }

    public void addSubElement(XmlParseable2 child) throws SAXException
    {
        // A later TypeHeader or MetricValue replaces an earlier one, while ValueRows accumulate in
        // document order. Unknown children are logged and dropped.
        if(child instanceof TypeHeader)
            setTypeHdr((TypeHeader)child);
        else if(child instanceof ValueRow)
            addValueRow((ValueRow) child);
        else if(child instanceof MetricValue)
            setValue((MetricValue) child);
        else
            m_log.warn("Cannot add object of type " + child.getClass().getName() + "under " + TAGNAME);

    }
}
