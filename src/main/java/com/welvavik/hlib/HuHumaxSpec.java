/*
 * Classifies devices found over DLNA by their manufacturer, model-name and hmxCap strings. The
 * helpers test for the vendor and for server or renderer models, map a model name to a DEVTYPE_*
 * code, map a code back to a product display name, map an hmxCap tag to an RCUTYPE_* code, and
 * detect the HX_N_LINK_ALL capability. The string-taking methods treat null as no match. Most
 * tests are substring contains checks, so the order of each if-chain decides which code wins when
 * several names match.
 */
package com.welvavik.hlib;

public class HuHumaxSpec {

    private static final String MODEL_NAME_HMS1000S = "HMS1000S";
    private static final String MODEL_NAME_HMS1000T = "HMS1000T";
    private static final String MODEL_NAME_HDR2000T = "HDR-2000T";
    private static final String MODEL_NAME_HSO1000H = "HSO1000";
    public static final String PRODUCT_NAME_HMS_1000S = "HMS-1000S/DE";
    public static final String PRODUCT_NAME_HDR_2000T = "HDR-2000T";
    public static final String PRODUCT_NAME_HMS_1000T = "HMS-1000T";
    public static final String PRODUCT_NAME_OTT_HSO_1000 = "HUMAX H3 HSO-1000";

    private static final String HMXCAP_NAME_HMS1000S = "RCUTYPE_LIME";
    private static final String HMXCAP_NAME_HDR2000T = "RCUTYPE_LEGACY";
    public static final String HMXCAP_NAME_HDR2000T_SPP = "RCUTYPE_LEGACY_SPP";
    /**
     * An alias holding the same string, used by getHmxCapDeviceType.
     */
    public static final String XHMXCAP_RCUTYPE_LEGACY_SPP = HMXCAP_NAME_HDR2000T_SPP;
    private static final String HMXCAP_NAME_HSO1000H = "";
    
    private static final String RCUTYPE_TSR_MULTIVALUE = "TSR,MULTIVALUE";

    public static final String XHMXCAP_RCUTYPE_LIME = "RCUTYPE_LIME";
    public static final String XHMXCAP_RCUTYPE_LEGACY = "RCUTYPE_LEGACY";

    /**
     * Codes 0 to 4 are returned by getDeviceType and accepted by getDeviceName.
     */
    public static final int DEVTYPE_UNKNOWN = 0;
    public static final int DEVTYPE_HMS_1000S = 1;
    public static final int DEVTYPE_HSO_1000 = 2;
    public static final int DEVTYPE_HDR_2000T = 3;
    public static final int DEVTYPE_HMS_1000T = 4;
    
    /**
     * Codes returned by getHmxCapDeviceType, where 0 means no match.
     */
    public static final int RCUTYPE_LIME = 1;
    public static final int RCUTYPE_LEGACY = 2;
    public static final int RCUTYPE_LEGACY_SPP = 3;

    
    public static final String XHMXCAP_HX_N_LINK_ALL = "HX_N_LINK_ALL";
    
    public static boolean isHumaxProduct(String manufacturer)
    {
    	if(manufacturer == null)
    		return false;

    	boolean isHumaxProduct = false;
    	// The comparison ignores case, so "Humax" and "HUMAX" both match.
    	if(manufacturer.equalsIgnoreCase("HUMAX"))       
        	isHumaxProduct = true;
    	
    	return isHumaxProduct;
    }
    
    public static boolean isHumaxServerModel(String dlnaModelName)
    {
        boolean isServer = false;
        if(dlnaModelName == null)
        	return isServer;
       
        // Only this test is an exact, case-insensitive match; the next two are case-sensitive
        // substring tests, so "xHDR-2000T" matches but "hdr-2000t" does not.
        if(dlnaModelName.equalsIgnoreCase(MODEL_NAME_HMS1000S))
        {
            isServer = true;
       }
        else if(dlnaModelName.contains(MODEL_NAME_HDR2000T))
        {
            isServer = true;
        }
       else if(dlnaModelName.contains(MODEL_NAME_HMS1000T))
       {
           isServer = true;
       }
        
       return isServer;
    }
    
    public static boolean isHumaxRendererModel(String dlnaModelName)
    {
        boolean isRenderer = false;
        if(dlnaModelName == null)
        	return isRenderer;
        
        // A model containing "HMS1000S" also counts as a renderer, so a model equal to HMS1000S
        // passes both this and the server test.
        if(dlnaModelName.contains(MODEL_NAME_HSO1000H))
        {
            isRenderer = true;
        }
        else if(dlnaModelName.contains(MODEL_NAME_HMS1000S))
        {
             isRenderer = true;
        }

        return isRenderer;
    }

    public static String getDeviceName(int devType)
    {
        String devName = null;
        // Any code not listed, including DEVTYPE_UNKNOWN, yields null, so callers must check the
        // result.
        switch (devType)
        {
            case DEVTYPE_HMS_1000S:
                devName = PRODUCT_NAME_HMS_1000S;
                break;
            case DEVTYPE_HSO_1000 :
                devName = PRODUCT_NAME_OTT_HSO_1000;
                break;
            case DEVTYPE_HDR_2000T:
                devName = PRODUCT_NAME_HDR_2000T;
                break;
            case DEVTYPE_HMS_1000T:
                devName = PRODUCT_NAME_HMS_1000T;
                break;
            default:
            case DEVTYPE_UNKNOWN:
                devName = null;
                break;
        }
        
        return devName;
    }

    /**
     * see below definitions
     * {@link #DEVTYPE_UNKNOWN}
     * {@link #DEVTYPE_HMS_1000S}
     * {@link #DEVTYPE_HSO_1000}
     * {@link #DEVTYPE_HDR_2000T}
     * {@link #DEVTYPE_HMS_1000T}
     * 
     * @param dlnaModelName - input model name
     * @return int device type - see above definitions
     */
    public static int getDeviceType(String dlnaModelName)
    {
        int devType = DEVTYPE_UNKNOWN;
        
        
        if(dlnaModelName == null)
        	return devType;
        
        // Each test upper-cases the input, so matching ignores case; "hms1000s-x" gives
        // DEVTYPE_HMS_1000S. HMS1000S is tested first, so a name containing both it and HSO1000
        // gets DEVTYPE_HMS_1000S.
        if(dlnaModelName.toUpperCase().contains(MODEL_NAME_HMS1000S))
        {
            devType = DEVTYPE_HMS_1000S;
        }
        else if(dlnaModelName.toUpperCase().contains(MODEL_NAME_HSO1000H))
        {
             devType = DEVTYPE_HSO_1000;
        }
        else if(dlnaModelName.toUpperCase().contains(MODEL_NAME_HDR2000T))
        {
             devType = DEVTYPE_HMS_1000T;
        }
        else if(dlnaModelName.toUpperCase().contains(MODEL_NAME_HMS1000T))
        {
             devType = DEVTYPE_HMS_1000T;
        }
        else
        {
            devType = DEVTYPE_UNKNOWN;
        }

        return devType;
    }
    
    /**
     * 
     * {@link #RCUTYPE_TSR_MULTIVALUE}
     * {@link #RCUTYPE_LIME}
     * {@link #RCUTYPE_LEGACY}
     * {@link #RCUTYPE_LEGACY_SPP}
     * 
     * @param dlnaHmxCap - hmxCap tag
     * @return RCUTYPE_*
     */
    public static int getHmxCapDeviceType(String dlnaHmxCap)
    {
        // An unknown cap gives DEVTYPE_UNKNOWN, and the first match wins.
        int rcuType = DEVTYPE_UNKNOWN;
        
        if(dlnaHmxCap == null)
        	return rcuType;
        
        // "TSR,MULTIVALUE" anywhere in the tag is treated as LIME.
        if(dlnaHmxCap.contains(RCUTYPE_TSR_MULTIVALUE))
        {
            rcuType = RCUTYPE_LIME;
        }
        else if(dlnaHmxCap.contains(XHMXCAP_RCUTYPE_LIME))
        {
             rcuType = RCUTYPE_LIME;
        }
        else if(dlnaHmxCap.contains(XHMXCAP_RCUTYPE_LEGACY_SPP)) 
        {
             // SPP must be tested before plain LEGACY because "RCUTYPE_LEGACY_SPP" contains
             // "RCUTYPE_LEGACY"; with the order swapped, an SPP tag would yield 2 instead of 3.
             rcuType = RCUTYPE_LEGACY_SPP;
        }
        else if(dlnaHmxCap.contains(XHMXCAP_RCUTYPE_LEGACY))
        {
              rcuType = RCUTYPE_LEGACY;
        }
        else
        {
            rcuType = DEVTYPE_UNKNOWN;
        }
        
        return rcuType;
    }

    public static boolean isDisableHub(String dlnaHmxCap)
    {
        boolean disable_hub = false;

        if (dlnaHmxCap == null)
            return disable_hub;

        // This is a case-sensitive substring test, so a tag listing several caps returns true if
        // HX_N_LINK_ALL appears anywhere in it.
        if (dlnaHmxCap.contains(XHMXCAP_HX_N_LINK_ALL))
            disable_hub = true;
        return disable_hub;
    }
}
