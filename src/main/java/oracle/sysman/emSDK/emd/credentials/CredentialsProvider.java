package oracle.sysman.emSDK.emd.credentials;

import java.util.Properties;

/**
 * The interface that must be implemented by all Credential Providers.
 * <p> 
 * A credentials provider is used to look up properties such as username, password, 
 * role, etc. from a secure repository to execute the discovery function of a 
 * fetchlet. 
 * <p> If you have plugins that require secured repository user name and password in cleartext for their discovery functions, you can
 * write a credential provider for those plugins which reads the credentials 
 * from a secure repository and returns them in properties. 
 */
public interface CredentialsProvider {

	/**
	 * Does the credentials lookup and return the looked up values 
	 * @param p Properties required to lookup the credentials, such as wallet directory location, an alias used to index the wallet 
	 * @return The credentials in a properties object.
	 * @exception CredentialsException
	 */
	public Properties lookupCredentials(Properties p) throws CredentialsException;
}
