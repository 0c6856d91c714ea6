/*
 * Discovers the server URLs, URN, HRN, type and trusted certificates of a testbed authority from
 * partial user input. scan derives candidate types from the input's certificates, URNs and URLs.
 * It then turns input URLs into candidates per ServerType, plus URLs generated from hostnames and
 * known port layouts in EXPERIMENTAL mode. Each candidate is tested by fetching its SSL
 * certificate and, for aggregate managers, calling GetVersion. Every finding is stored in a
 * ScannedInformation with a ScanCertainty, and getAutoResult builds an SfaAuthority from the most
 * certain value of each. setMode must be called before scan; trust questions go through
 * ScanFeedback, and log lines reach registered listeners.
 */
package be.zalbera.ilabt.jfed.scanner;

import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.ServerType;
import be.zalbera.ilabt.jfed.lowlevel.api.AbstractGeniAggregateManager;
import be.zalbera.ilabt.jfed.lowlevel.api.AggregateManager2;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.lowlevel.connection.BasicConnectionBuilderFactory;
import be.zalbera.ilabt.jfed.lowlevel.connection.ConnectionBuilder;
import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.IOUtils;
import be.zalbera.ilabt.jfed.util.JFedTrustStore;
import be.zalbera.ilabt.jfed.util.KeyUtil;
import be.zalbera.ilabt.jfed.util.SSLCertificateDownloader;
import be.zalbera.ilabt.jfed.util.XmlRpcPrintUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthorityScanner {
	private static final Logger LOG = LoggerFactory.getLogger(AuthorityScanner.class);
	/**
	 * Static, so shared by every scanner in the JVM: a host and port that failed once is skipped
	 * by all later scans, not only by this instance. testUrls fills it and nothing here clears it.
	 */
	private static Set<ServerPort> failedServerPorts = new HashSet<>(); //serverPorts that are known to not have GeniAM services
	private final be.zalbera.ilabt.jfed.log.Logger logger;
	private final JFedPreferences jFedPreferences;
	private final AuthorityScannerInput input;
	private final ScanFeedback feedback;
	/**
	 * Certificates accepted for scan connections: the input's certs plus any self-signed cert the
	 * user accepts in checkUrl.
	 */
	private final Set<X509Certificate> trustedCerts;
	/**
	 * Only the certs the user accepted during this scan; unlike trustedCerts, these are copied
	 * into the built SfaAuthority.
	 */
	private final Set<X509Certificate> trustedAuthCerts;
	/**
	 * Certificate subject names the user accepted for a host they do not match; used for
	 * GetVersion connections and copied into the result.
	 */
	private final Set<String> trustedAliases;
	/**
	 * Candidate URLs per server type, each with the certainty it was found with; filled from
	 * input, generated guesses and GetVersion replies, and read by createResult.
	 */
	public Map<ServerType, ScannedInformation<String>> urlsByServerType = new HashMap<>(); //type -> urls
	protected List<AuthorityScannerLogListener> resultListeners = new ArrayList<>();
	/**
	 * Cached by getAutoResult; null until first built.
	 */
	SfaAuthority result = null;
	private ScannedInformation<AuthorityType> types = new ScannedInformation<>();
	private List<String> logs = new ArrayList<>();
	private ScannedInformation<String> hrns = new ScannedInformation<>();
	private ScannedInformation<String> urns = new ScannedInformation<>();
	/**
	 * Filled only by findServerBases, which scan calls only in EXPERIMENTAL mode; read by
	 * addUrlsForType.
	 */
	private Set<ServerBase> serverBases = new HashSet<>(); //base of hostname, port and path
	/**
	 * Null until setMode; testUrls asserts it is set.
	 */
	private Mode mode;
	/**
	 * Overwritten by each checkUrl call that gets past a connection error, so it describes the
	 * last such URL rather than the whole scan.
	 */
	private boolean connectionSuccess = false;
	/**
	 * Only ever set to true, once any GetVersion reply carries a hashtable value.
	 */
	private boolean getVersionSuccess = false;
	private final boolean useProxy;

	public AuthorityScanner(be.zalbera.ilabt.jfed.log.Logger logger, AuthorityScannerInput input, ScanFeedback feedback,
	                        JFedPreferences jFedPreferences, boolean useProxy) {
		this.logger = logger;
		this.jFedPreferences = jFedPreferences;
		this.input = input;
		this.feedback = feedback;
		this.useProxy = useProxy;

		//init certs
		//we want to keep to certs passed in the input trustedCerts and add the user confirmed certs
		trustedCerts = new HashSet<>(input.trustedCerts);
		// Starts empty: only certificates confirmed through feedback in checkUrl end up here.
		trustedAuthCerts = new HashSet<>();

		//init aliases
		//  input does not contain aliases so initially the alias map is empty
		//  only feedback gives aliases
		trustedAliases = new HashSet<>();
	}


	/**
	 * Builds the authority from the single most certain value of each piece of information. A
	 * server type with no URLs is left out of the URL map, and a missing URN, HRN or type becomes
	 * null. A URL string that cannot be parsed stops the build with a RuntimeException, not a
	 * JFedException.
	 */
	public static SfaAuthority createResult(ScannedInformation<AuthorityType> types,
	                                        Map<ServerType, ScannedInformation<String>> urlsByServerType,
	                                        ScannedInformation<String> hrns, ScannedInformation<String> urns,
	                                        Set<X509Certificate> trustedAuthCerts, Set<String> trustedAliases) throws JFedException {
		Map<ServerType, URL> urls = new HashMap<>();
		for (Map.Entry<ServerType, ScannedInformation<String>> e : urlsByServerType.entrySet()) {
			ServerType st = e.getKey();
			ScannedInformation<String> urlInfo = e.getValue();
			if (!urlInfo.isEmpty()) {
				try {
					urls.put(st, new URL(urlInfo.getMostTrusted()));
				} catch (MalformedURLException ex) {
					throw new RuntimeException("Invalid URL: " + urlInfo.getMostTrusted() + " -> " + ex.getMessage(), ex);
				}
			}
		}
		String urnString = urns.getMostTrusted();
		String hrn = hrns.getMostTrusted();
		// The type is passed as its enum name via toString, or null when no type was found.
		SfaAuthority result = new SfaAuthority(urnString, hrn, null, urls, null, null,
				types.getMostTrusted() == null ? null
						: types.getMostTrusted().toString());
		// Only user-confirmed certs and aliases are carried over; the input's own trusted certs
		// are not added to the result.
		for (X509Certificate cert : trustedAuthCerts) {
			result.addPemSslTrustCert(cert);
		}
		for (String trustedAlias : trustedAliases) {
			result.addAllowedCertificateHostnameAlias(trustedAlias);
		}
		return result;
	}

	/**
	 * Creates the per-type ScannedInformation on first use. The same URL added with two
	 * certainties becomes two facts, and getMostTrusted then picks the higher one.
	 */
	public void addToUrlsByServerType(ScanCertainty certainty, ServerType serverType, String url) {

		if (urlsByServerType.containsKey(serverType)) {
			ScannedInformation<String> set = urlsByServerType.get(serverType);
			set.add(certainty, url);
		} else {
			ScannedInformation<String> set = new ScannedInformation<>();
			set.add(certainty, url);
			urlsByServerType.put(serverType, set);
		}
	}

	public be.zalbera.ilabt.jfed.log.Logger getLogger() {
		return logger;
	}

	/**
	 * Each line goes to three places: the in-memory list read by getLogText, the debug logger, and
	 * every registered listener.
	 */
	private void log(String line) {
		logs.add(line);
		LOG.debug(line);
		fireLogLine(line);
	}

	/**
	 * The stack trace is stored as a separate list entry but sent to listeners joined to the
	 * message in one string.
	 */
	private void log(String line, Throwable t) {
		String exceptionString = IOUtils.exceptionToStacktraceString(t);
		logs.add(line);
		if (t != null) {
			logs.add(exceptionString);
		}
		LOG.debug(line, t);

		fireLogLine(line + "\n" + exceptionString + "\n");
	}

	public void findServerBases() {
		for (String urn : input.urns) {
			GeniUrn u = GeniUrn.parse(urn);
			if (u != null) {
				//TODO find way to get URN AUHORITY from ANY URN
				serverBases.add(new ServerBase(u.getEncodedTopLevelAuthority_withoutSubAuth(), 0, null));
			}
		}
		for (String urlStr : input.urls) {
			try {
				URL url = new URL(urlStr);
				int port = url.getPort();
				// getPort returns -1 when the URL names no port, so the scheme's default is used
				// instead.
				if (port <= 0) {
					port = url.getDefaultPort();
				}
				String path = url.getPath();
				if (path.endsWith("/")) {
					path = path.substring(0, path.length() - 1);
				}
				if (path.startsWith("/")) {
					path = path.substring(1);
				}
				serverBases.add(new ServerBase(url.getHost(), port, path));
			} catch (MalformedURLException e) {
				log("Invalid URL: " + urlStr);
			}
		}
	}

	/**
	 * Every input URL is first assumed to be an AM API v2 endpoint; a GetVersion reply can later
	 * add the same URL under its real version as CONFIRMED.
	 */
	public void processInputUrl(String url) {
		addToUrlsByServerType(ScanCertainty.USER_INPUT, new ServerType(ServerType.GeniServerRole.AM, 2), url);
	}

	/**
	 * add generated urls based on type and serverBases
	 */
	public void addUrlsForType(AuthorityType authType) {
		addUrlsForType(authType, ScanCertainty.GUESS);
	}

	/**
	 * Adds the URL layout known for each authority type to every server base; types other than
	 * EMULAB, SFAWRAP and FOAM add nothing. With GUESS or FALLBACK certainty, values later
	 * received from a server outrank these in createResult.
	 */
	public void addUrlsForType(AuthorityType authType, ScanCertainty scanCertainty) {
		for (ServerBase serverBase : serverBases) {
			switch (authType) {
				case EMULAB: {
					//the PG ports cannot simply be added to the urls, because of the emulab www proxy.
					//so try both the given server base and the default PG port 12369,
					//always on the "www." variant of the hostname.
					ServerBase normal = serverBase;
					ServerBase knownPort = new ServerBase(serverBase.hostname, 12369, serverBase.path);
					List<ServerBase> bases = new ArrayList<>();
					bases.add(normal);
					// When the base already uses the known port the two are equal, so only one is
					// tried.
					if (!normal.equals(knownPort)) {
						bases.add(knownPort);
					}
					for (ServerBase base : bases) {
						String serverBaseStr = base.toString().replaceAll("^www.", "").replaceAll("protogeni/xmlrpc.*", "");


						addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.PROTOGENI_SA, 2), "https://www." + serverBaseStr + "protogeni/xmlrpc/sa");

						addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.GENI_CH_SA, 1), "https://www." + serverBaseStr + "protogeni/xmlrpc/geni-sa");
						addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.GENI_CH_MA, 1), "https://www." + serverBaseStr + "protogeni/xmlrpc/geni-ma");

						addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.AM, 2), "https://www." + serverBaseStr + "protogeni/xmlrpc/am/2.0");
						addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.AM, 3), "https://www." + serverBaseStr + "protogeni/xmlrpc/am/3.0");
					}
				}
				break;
				case SFAWRAP:
					//AM on port 12346, slice registry on port 12345
					addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.AM, 3), "https://" + new ServerBase(serverBase.hostname, 12346, serverBase.path));
					addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.PlanetLabSliceRegistry, 1), "https://" + new ServerBase(serverBase.hostname, 12345, serverBase.path));
					break;
				case FOAM: {
					//AM on port 3626, at foam/gapi/1 and foam/gapi/2, below the base's own path
					String serverPath = serverBase.path == null ? null : serverBase.path.replaceAll("/?foam/gapi.*", "");
					if (serverPath != null && serverPath.isEmpty())
						serverPath = null;
					addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.AM, 1), "https://" + new ServerBase(serverBase.hostname, 3626, serverPath) + "foam/gapi/1");
					addToUrlsByServerType(scanCertainty, new ServerType(ServerType.GeniServerRole.AM, 2), "https://" + new ServerBase(serverBase.hostname, 3626, serverPath) + "foam/gapi/2");
					break;
				}
				//TODO generate urls for others
				default:
					break;
			}
		}
	}

	/**
	 * Return true if the url is valid.
	 * Return false if there is no connection or if any certificate is not trusted.
	 */
	public boolean checkUrl(String urlStr) {

		// Works in stages, each of which can end with false. It connects and fetches the
		// certificate, records a URN, and requires a certificate with a known self-signed state.
		// Then it asks the user about an untrusted self-signed cert, and matches the subject to
		// the host or asks about an alias. Answers are kept in trustedCerts and trustedAliases, so
		// a later URL on the same server is not asked about again.
		URL url = null;
		try {
			url = new URL(urlStr);

			SSLCertificateDownloader.SSLCertificateJFedInfo info = SSLCertificateDownloader.getCertificateInfo(url);
			assert info != null;

			// A connection failure returns before connectionSuccess is touched, so the flag keeps
			// its earlier value.
			if (info.isConnectionError()) {
				log("Note: Connection failure getting certificate info for \"" + urlStr + "\"", info.getConnectionException());
				return false;
			} else {
				log("Note: got certificate info for \"" + urlStr + "\"");
			}

			// the connection counts as a success only if the server sent a certificate
			connectionSuccess = (info.getCert() != null);

			// The URN is recorded before the certificate checks below, so it stays in urns even
			// when this URL is then rejected. A guess is built from the host, e.g. am.example.org
			// gives urn:publicid:IDN+am.example.org+authority+cm.
			String urn = info.getUrn();
			if (info.getUrn() == null) {
				//we could not get URN from server, so generate a guess.
				// (note the is not usually 100% correct)
				urn = "urn:publicid:IDN+" + url.getHost() + "+authority+cm";
				urns.add(ScanCertainty.GUESS, urn);
			} else {
				urns.add(ScanCertainty.INDIRECT_RECV_FROM_SERVER, info.getUrn());
			}


			if (info.getCert() == null) {
				log("Problem fetching certificate from server for URL: " + urlStr);
				return false;
			}
			if (info.isSelfSigned() == null) {
				log("Problem fetching certificate from server for URL (not known if cert is self signed): " + urlStr);
				return false;
			}

			// Only a self-signed certificate not yet trusted triggers the question; a cert that is
			// not self-signed passes this step unasked. An accepted cert goes into both sets, so
			// it serves the GetVersion connection and is saved in the result.
			if (info.isSelfSigned() != null && info.isSelfSigned() && (!trustedCerts.contains(info.getCert()))) {
				log("Note: server uses self signed certificate:\n" + KeyUtil.x509certificateToPem(info.getCert()));
				List<X509Certificate> certChain = new ArrayList<>();
				certChain.add(info.getCert());
				if (feedback.trustCert(certChain)) {
					//user trusts !
					//so add to trusted certs by default
					trustedCerts.addAll(certChain);
					trustedAuthCerts.addAll(certChain);
					log("User trusts self signed certificate for " + urlStr);
				} else {
					log("user does not trust certificate for: " + urlStr);
					return false;
				}
			}


			// The subject check runs for every URL, self-signed or not; an alias accepted once is
			// reused for later URLs whose cert has the same subject.
			if (info.getSubjectMatchesHostname() || trustedAliases.contains(info.getSubject())) {
				return true;
			} else {
				log("Note: Server certificate subject name is not for \"" + url.getHost() + "\" but for \"" + info.getSubject() + "");
				if (feedback.trustAlias(url.getHost(), info.getSubject())) {
					trustedAliases.add(info.getSubject());
					log("User trusts alias in certificate.");
					return true;
				} else {
					log("user does not trust certificate alias for: " + urlStr);
					return false;
				}
			}

		} catch (MalformedURLException e) {
			log("Invalid URL: " + urlStr);
			return false;
		}
	}


	/**
	 * Used to make sure host- and portname is remote host if URL already is remote host.
	 */
	public String fixUrl(URL serverUrl, String getVersionUrl) {

		String serverBase = serverUrl.getHost();
		if (serverUrl.getPort() >= 0) {
			serverBase = serverBase + ":" + serverUrl.getPort();
		}
		String res = getVersionUrl;
		if (serverUrl.toString().startsWith("https:")) {
			if (res.startsWith("http:")) {
				res = res.replace("http:", "https:");
			}
		}

		res = res.replace("localhost", serverBase);
		res = res.replace("127.0.0.1", serverBase);

		return res;
	}

	/**
	 * Calls GetVersion as AM API v2 and stores what the reply holds into the scan state: types,
	 * HRN, URN and further AM URLs. Any exception, such as a non-numeric geni_api string or a
	 * reply field of the wrong class, is logged and gives false. It returns true once the value is
	 * a hashtable and its fields are read without exception, even if none of them are present.
	 */
	public boolean callAMGetVersion(@Nullable ServerType serverType, URL url) {
		log("calling AM GetVersion on: " + url);
		//TODO support this without having to create dummy wizardCreatedGeniAuthority object

		try {
			// A local authority carries the URL, trusted certs and aliases, because the debug info
			// and JFedTrustStore are built from an authority. It is dropped after this call, so
			// its update calls below do not reach the result.
			Map<ServerType, URL> urlMap = new HashMap<>();
			urlMap.put(new ServerType(ServerType.GeniServerRole.AM, 2), url);
			SfaAuthority wizardCreatedGeniAuthority = new SfaAuthority("urn:publicid:IDN+dummyforscan+authority+cm",
					"scannedServer", null, urlMap,
					null, null,
					null);
			wizardCreatedGeniAuthority.setAllowedCertificateHostnameAlias(new ArrayList<String>(trustedAliases));
			for (X509Certificate cert : trustedCerts) {
				wizardCreatedGeniAuthority.addPemSslTrustCert(cert);
			}
			AggregateManager2 am2 = new AggregateManager2(getLogger(), jFedPreferences);

			ConnectionBuilder connectionBuilder = new BasicConnectionBuilderFactory().createConnectionBuilder();
			connectionBuilder.setDebugInfo(new JFedConnection.DebugInfo(false, wizardCreatedGeniAuthority, null));
			connectionBuilder.setProxy(null);
			connectionBuilder.setUrl(url);
			// Certs the user accepted in checkUrl are in this trust store, so approved self-signed
			// servers can be reached.
			connectionBuilder.useHttps(new JFedTrustStore(wizardCreatedGeniAuthority), null);
			// The input's user certificate and key authenticate the client to the server.
			connectionBuilder.useSslClientAuthentication(input.userCerts, input.userPrivateKey);

			AbstractGeniAggregateManager.AggregateManagerReply<AggregateManager2.VersionInfo> versionInfoReply = am2.getVersion(connectionBuilder.buildSfaConnection());

			log("  Processing GetVersion result. (" + XmlRpcPrintUtil.xmlRpcObjectToString(versionInfoReply.getRawResult()).length() + " bytes in json)");
			if (versionInfoReply == null) {
				log("GetVersion reply is null");
				return false;
			}
			if (versionInfoReply.getRawResult() == null) {
				log("GetVersion result is null");
				return false;
			}
			if (versionInfoReply.getRawResult().get("value") == null) {
				log("GetVersion result has no value");
				return false;
			}
			if (!(versionInfoReply.getRawResult().get("value") instanceof Hashtable)) {
				log("GetVersion result has non Hashtable value: " + versionInfoReply.getRawResult().get("value").getClass().getName());
				return false;
			}
			// The cast is safe because the instanceof check above returned otherwise.
			Hashtable valueHt = (Hashtable) versionInfoReply.getRawResult().get("value");
			getVersionSuccess = true;

			// Types come from two sources: the finder over the whole raw reply, and the
			// geni_am_type and orca_version fields read below.
			ScannedInformation<AuthorityType> scannedType = AuthorityTypeFinder.findTypeFromGetVersionReply(versionInfoReply.getRawResult());
			if (scannedType != null) {
				types.addAll(scannedType);
				log("Type(s) derived from GetVersion: " + scannedType.getSet());
			} else {
				log("No type derived from GetVersion reply");
			}

			String newHrn = (String) valueHt.get("hrn");
			if (newHrn != null) {
				wizardCreatedGeniAuthority.updateHrn(newHrn);
				hrns.add(ScanCertainty.RECV_FROM_SERVER, newHrn);
			}

			String newUrn = (String) valueHt.get("urn");
			if (newUrn != null) {
				wizardCreatedGeniAuthority.updateUrn(newUrn);
				urns.add(ScanCertainty.RECV_FROM_SERVER, newUrn);
			}

			String amType = (String) valueHt.get("geni_am_type");
			if (amType != null) {
				// geni_am_type is trimmed and matched case-insensitively against the enum names,
				// e.g. "Emulab " matches EMULAB; a value matching no name adds nothing.
				for (AuthorityType t : AuthorityType.values()) {
					if (t.name().equalsIgnoreCase(amType.trim())) {
						wizardCreatedGeniAuthority.updateType(amType);
						types.add(ScanCertainty.RECV_FROM_SERVER, t);
					}
				}
			}
			// Any non-null orca_version marks the server as ORCA, whatever its value.
			if (valueHt.get("orca_version") != null) {
				wizardCreatedGeniAuthority.updateType(AuthorityType.ORCA.toString());
				types.add(ScanCertainty.RECV_FROM_SERVER, AuthorityType.ORCA);
			}


			ServerType realServerType = null;

			// geni_api may be a number or a string; e.g. "3" gives AM v3, and this URL is stored
			// under it as CONFIRMED, the highest certainty. A string that is not a number throws
			// and ends the call with false, after types, HRN and URN are already recorded.
			if (valueHt.containsKey("geni_api")) {
				Object apiVersion = valueHt.get("geni_api");
				if (apiVersion instanceof Integer) {
					realServerType = new ServerType(ServerType.GeniServerRole.AM, (int) apiVersion);
				}
				if (apiVersion instanceof String) {
					realServerType = new ServerType(ServerType.GeniServerRole.AM, Integer.parseInt((String) apiVersion));
				}
				if (realServerType != null) {
					addToUrlsByServerType(ScanCertainty.CONFIRMED, realServerType, url.toString());
				}
			}

			Hashtable geniApiVersions = (Hashtable) valueHt.get("geni_api_versions");

			// The keys of geni_api_versions are strings, so "3" and "2" are looked up, not
			// integers. An older server may send no geni_api_versions at all.
			if (geniApiVersions != null && geniApiVersions.containsKey("3")) {
				// Reply URLs are rewritten against the contacted URL before storing, with
				// RECV_FROM_SERVER certainty; only versions 3 and 2 are read, and other keys are
				// ignored.
				addToUrlsByServerType(ScanCertainty.RECV_FROM_SERVER, new ServerType(ServerType.GeniServerRole.AM, 3), fixUrl(url, (String) geniApiVersions.get("3")));
			}
			if (geniApiVersions != null && geniApiVersions.containsKey("2")) {
				addToUrlsByServerType(ScanCertainty.RECV_FROM_SERVER, new ServerType(ServerType.GeniServerRole.AM, 2), fixUrl(url, (String) geniApiVersions.get("2")));
			}

			return true;

		} catch (Exception e) {
			log("exception calling GetVersion: " + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Runs the whole scan once, in order: type hints from input, candidate URLs, a first test
	 * round, an optional fallback over all types, and a second round over URLs that appeared in
	 * between. setMode must be called first. In BASIC mode only the input URLs are tested, plus
	 * what GetVersion replies add.
	 */
	public void scan() {
		// perform type scan on input
		for (X509Certificate cert : input.trustedCerts) {
			types.addAll(AuthorityTypeFinder.findTypeFromCert(cert));
		}
		for (X509Certificate cert : input.userCerts) {
			types.addAll(AuthorityTypeFinder.findTypeFromCert(cert));
		}
		for (String urn : input.urns) {
			types.addAll(AuthorityTypeFinder.findTypeFromUrn(urn));
		}
		for (String url : input.urls) {
			types.addAll(AuthorityTypeFinder.findTypeFromUrl(url));
		}
		if (input.type != null) {
			types.add(ScanCertainty.USER_INPUT, input.type);
		}
		// A URN counts as user input only when exactly one was given; with several, none is
		// preferred.
		if (input.urns.size() == 1) {
			urns.add(ScanCertainty.USER_INPUT, input.urns.get(0));
		}

		log("Derived Authority type from initial input: " + types);

		if (mode == Mode.EXPERIMENTAL) {
			// find server bases
			findServerBases();
			log("serverBases: " + serverBases);
		}

		//it's possible to have initial urls without a known type
		for (String url : input.urls) {
			processInputUrl(url);
		}

		if (mode == Mode.EXPERIMENTAL) {
			// Every type found so far, whatever its certainty, generates guessed URLs.
			for (AuthorityType authorityType : types.getSet()) {
				addUrlsForType(authorityType);
			}
		}

		//we have possible urls, lets test them.
		// (but copy the list so we can keep testing after new informatino becomes available!)
		Map<ServerType, List<String>> origUrlsByServerType = new HashMap<>();
		// The copy is needed because testing adds URLs and server types to urlsByServerType, and
		// iterating the live map while it grows would fail. The copy also records which URLs the
		// first round tested.
		for (Map.Entry<ServerType, ScannedInformation<String>> e : urlsByServerType.entrySet()) {
			ServerType serverType = e.getKey();
			ScannedInformation<String> urls = e.getValue();
			origUrlsByServerType.put(serverType, new ArrayList<>(urls.getSet()));
		}
		for (Map.Entry<ServerType, List<String>> e : origUrlsByServerType.entrySet()) {
			ServerType serverType = e.getKey();
			List<String> urls = e.getValue();
			testUrls(serverType, urls);
		}

		// urlsByServerType is now populated with new information

		//if no types, keep trying any type
		if (mode == Mode.EXPERIMENTAL && types.isEmpty()) {
			// Types learned in the first round count here, so a GetVersion reply that named a type
			// skips this fallback.
			log("No types are known, so falling back to trying all types. This could take a while.");
			for (AuthorityType authorityType : AuthorityType.values()) {
				addUrlsForType(authorityType, ScanCertainty.FALLBACK);
			}
		}


		//test any new URLs that got added earlier
		Map<ServerType, List<String>> newUrlsByServerType = new HashMap<>();
		// Each type's new URLs are its current set minus those tested in the first round, e.g. a
		// v3 URL added from geni_api_versions. URLs added during this second round are not tested
		// again.
		for (Map.Entry<ServerType, ScannedInformation<String>> e : urlsByServerType.entrySet()) {
			ServerType serverType = e.getKey();
			ScannedInformation<String> urls = e.getValue();
			List<String> origUrls = origUrlsByServerType.get(serverType);
			List<String> newUrlList = new ArrayList<>(urls.getSet());
			if (origUrls != null) {
				newUrlList.removeAll(origUrls);
			}
			if (!newUrlList.isEmpty()) {
				newUrlsByServerType.put(serverType, newUrlList);
			}
		}
		for (Map.Entry<ServerType, List<String>> e : newUrlsByServerType.entrySet()) {
			ServerType serverType = e.getKey();
			List<String> urls = e.getValue();
			testUrls(serverType, urls);
		}

	}


	/**
	 * Tests each URL in turn. A URL that does not parse is skipped, and a host and port that
	 * failed before is skipped without connecting. A failed check marks the whole host and port as
	 * failed, so other paths on it are not tried. Only AM URLs go on to GetVersion; for the other
	 * listed roles the certificate check is all that is done.
	 */
	private void testUrls(ServerType serverType, List<String> urls) {
		log("URLs to test for " + serverType + ": " + urls);
		assert mode != null;
		assert urls != null;
		for (String urlStr : urls) {
			URL url = null;
			try {
				url = new URL(urlStr);
			} catch (MalformedURLException e1) {
				log("Invalid URL: " + urlStr);
				continue;
			}

			ServerPort serverPort = new ServerPort(url.getHost(), url.getPort() <= 0 ? url.getDefaultPort() : url.getPort());
			boolean ok;
			if (failedServerPorts.contains(serverPort)) {
				log("Server port is already known not to work, will not try again: " + urlStr);
				ok = false;
			} else {
				ok = checkUrl(urlStr);
			}

			if (!ok) {
				log("Could not setup secure SSL connection to: " + urlStr);
				failedServerPorts.add(serverPort);
				continue;
			}

			boolean triedGetVersion = false;
			boolean successGetVersion = false;

			switch (serverType.getRole()) {
				case AM:
					triedGetVersion = true;
					successGetVersion = callAMGetVersion(serverType, url);
					break;
				case PROTOGENI_CH:
					break;
				case GENI_CH:
					break;
				case SCS:
					break;
				case OCCI:
					break;
				case GTS_REST:
					break;
				default:
					log("unsupported servertype: " + serverType);
					break;
			}

			//TODO some kind of dialog if GetVersion had no result?
			//TODO call some generic function to add URN,HRN, type information + reson to the scanner results so the UI can show it.
		}

	}

	/**
	 * On JFedException result stays null, so the next getAutoResult tries again; a
	 * RuntimeException from a bad URL is not caught here.
	 */
	private void createAutoResult() {
		try {
			result = createResult(types, urlsByServerType, hrns, urns, trustedAuthCerts,
					trustedAliases);
		} catch (JFedException e) {
			log("Error creating result: " + e.getMessage(), e);
		}
	}

	public AuthorityType getType() {
		return types.getMostTrusted();
	}

	/**
	 * Built once from the state at the first call; facts added afterwards do not change the cached
	 * result.
	 */
	public SfaAuthority getAutoResult() {
		if (result == null) {
			createAutoResult();
		}
		return result;
	}

	/**
	 * Synchronized with add and remove so the listener list is not changed while being walked;
	 * listeners run on the thread that called log.
	 */
	public synchronized void fireLogLine(String logLine) {
		for (AuthorityScannerLogListener l : resultListeners) {
			l.onLogLine(logLine);
		}
	}

	public synchronized void addResultListener(AuthorityScannerLogListener l) {
		resultListeners.add(l);
	}

	public synchronized void removeResultListener(AuthorityScannerLogListener l) {
		resultListeners.remove(l);
	}

	/**
	 * Each line, the last included, is followed by a newline; an empty log gives an empty string.
	 */
	public String getLogText() {
		String res = "";
		for (String logline : logs) {
			res += logline + "\n";
		}
		return res;
	}

	/**
	 * This and the getters below return the scanner's own live objects, so changes made through
	 * them affect later scanning and the result.
	 */
	public List<String> getLogs() {
		return logs;
	}

	public ScannedInformation<String> getHrns() {
		return hrns;
	}

	public ScannedInformation<String> getUrns() {
		return urns;
	}

	public Map<ServerType, ScannedInformation<String>> getUrlsByServerType() {
		return urlsByServerType;
	}

	public Set<String> getTrustedAliases() {
		return trustedAliases;
	}

	public Set<X509Certificate> getTrustedAuthCerts() {
		return trustedAuthCerts;
	}

	public ScannedInformation<AuthorityType> getTypes() {
		return types;
	}

	public boolean isConnectionSuccess() {
		return connectionSuccess;
	}

	public boolean isGetVersionSuccess() {
		return getVersionSuccess;
	}

	/**
	 * Comparisons use value: e.g. CONFIRMED (10) beats RECV_FROM_SERVER (5), and WRONG is the only
	 * negative value.
	 */
	public enum ScanCertainty {
		WRONG(-1),
		FALLBACK(0),
		GUESS(1),
		GOOD_GUESS(2),
		USER_INPUT(3),
		INDIRECT_RECV_FROM_SERVER(4), //information from the server, but with some guessing in between the request and the result
		RECV_FROM_SERVER(5), //information from the server, only guessing is creating the request
		CONFIRMED(10),
		;

		public final int value;

		private ScanCertainty(int c) {
			this.value = c;
		}

		/**
		 * Strict, so equal certainties are not more certain; this is why ties in
		 * getMostTrustedScannedSingleFact keep the first fact found.
		 */
		public boolean isMoreCertainThan(ScanCertainty o) {
			return this.value > o.value;
		}

		public boolean isMoreOrEqualCertainThan(ScanCertainty o) {
			return this.value >= o.value;
		}

	}

	/**
	 * One value with the certainty it was found with. Equality uses both, so the same value found
	 * as GUESS and as CONFIRMED gives two distinct facts.
	 */
	public static class ScannedSingleFact<T> {
		private final T fact;
		private final ScanCertainty certainty;

		public ScannedSingleFact(ScanCertainty certainty, T fact) {
			this.fact = fact;
			this.certainty = certainty;
		}

		public T getFact() {
			return fact;
		}

		public ScanCertainty getCertainty() {
			return certainty;
		}

		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ScannedSingleFact that = (ScannedSingleFact) o;

			if (certainty != that.certainty) return false;
			if (fact != null ? !fact.equals(that.fact) : that.fact != null) return false;

			return true;
		}

		public int hashCode() {
			int result = fact != null ? fact.hashCode() : 0;
			result = 31 * result + (certainty != null ? certainty.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Facts about one thing, such as all URNs seen. Exact duplicates (same value and certainty)
	 * collapse to one; getSet drops certainties, and getMostTrusted picks a single value.
	 */
	public static class ScannedInformation<T> {
		final Set<ScannedSingleFact<T>> infoSet = new HashSet<>();

		public void add(ScanCertainty certainty, T fact) {
			infoSet.add(new ScannedSingleFact<T>(certainty, fact));
		}

		public void add(ScannedSingleFact<T> fact) {
			infoSet.add(fact);
		}

		/**
		 * Null both when there are no facts and when the most certain fact holds null.
		 */
		public T getMostTrusted() {
			ScannedSingleFact<T> res = getMostTrustedScannedSingleFact();

			if (res == null) {
				return null;
			}

			return res.getFact();
		}

		public ScannedSingleFact<T> getMostTrustedScannedSingleFact() {
			// get most trusted value
			// None -> return null
			// More than 1 -> return the most certain element
			//   More than 1 equal -> return the first one encountered. (arbitrary !)

			ScannedSingleFact<T> res = null;
			// Example: facts GUESS a, RECV_FROM_SERVER b and CONFIRMED c give c in any order; with
			// two CONFIRMED facts the winner depends on HashSet iteration order.
			for (ScannedSingleFact<T> fact : infoSet) {
				if ((res == null) || (fact.certainty.isMoreCertainThan(res.certainty))) {
					res = fact;
				}
			}

			if (res == null) {
				return null;
			}

			return res;
		}

		public Set<T> getSet() {
			Set<T> res = new HashSet<T>();
			for (ScannedSingleFact<T> f : infoSet) {
				res.add(f.getFact());
			}
			return res;
		}

		/**
		 * Returns the live set, so callers can change the stored facts.
		 */
		public Collection<ScannedSingleFact<T>> getFacts() {
			return infoSet;
		}

		public boolean isEmpty() {
			return infoSet.isEmpty();
		}

		/**
		 * Merges facts with their certainties kept; a null argument is ignored.
		 */
		public void addAll(ScannedInformation<T> infos) {
			if (infos == null) return;
			infoSet.addAll(infos.infoSet);
		}

		public String toString() {
			return infoSet.toString();
		}
	}

	/**
	 * Host, port and path from which guessed URLs are built. toString always ends with a slash and
	 * omits a port of 0 or less, e.g. (h, 0, null) gives h/ and (h, 3626, x) gives h:3626/x/.
	 */
	private class ServerBase {
		final String hostname;
		final int port;
		final String path;

		ServerBase(String hostname, int port, String path) {
			assert hostname != null;
			this.hostname = hostname;
			this.port = port;
			this.path = path;
		}

		public String toString() {
			if (path == null) {
				if (port <= 0) {
					return hostname + "/";
				} else {
					return hostname + ':' + port + "/";
				}
			} else {
				if (port <= 0) {
					return hostname + "/" + path + '/';
				} else {
					return hostname + ':' + port + "/" + path + '/';
				}
			}
		}

		/**
		 * Equality and hash cover all three fields. The base set thus keeps one entry per distinct
		 * combination, and the EMULAB case can tell when the known port equals the base.
		 */
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ServerBase that = (ServerBase) o;

			if (port != that.port) return false;
			if (!hostname.equals(that.hostname)) return false;
			if (path != null ? !path.equals(that.path) : that.path != null) return false;

			return true;
		}

		public int hashCode() {
			int result = hostname.hashCode();
			result = 31 * result + port;
			result = 31 * result + (path != null ? path.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Key of the failed-server set: host and port only, so every path on a failed port is skipped.
	 */
	private class ServerPort {
		public final String hostname;
		public final int port;

		private ServerPort(String hostname, int port) {
			this.hostname = hostname;
			this.port = port;
		}

		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ServerPort that = (ServerPort) o;

			if (port != that.port) return false;
			if (!hostname.equals(that.hostname)) return false;

			return true;
		}

		public int hashCode() {
			int result = hostname.hashCode();
			result = 31 * result + port;
			return result;
		}
	}

	/**
	 * BASIC tests only input URLs and what GetVersion replies add; EXPERIMENTAL also guesses URLs
	 * from server bases and, when no type is known, from every type.
	 */
	public enum Mode {
		BASIC,
		EXPERIMENTAL,
	}

	/**
	 * Must be called before scan; testUrls asserts the mode is set.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}
}
