/*
 * Compares two RSpec XML documents as lists of StAX events and records why they differ. RspecParts
 * splits each document into node elements and link elements, each keyed by an id built from
 * identifying attributes, plus the remaining events. The constructor runs equalRspec once: it
 * checks that both documents have the same node keys and link keys, compares the matching pairs
 * with compareElement, and then compares the rest. compareElement recurses into child elements,
 * ignoring child order and whitespace-only text, and adds Difference entries to a list the
 * instance shares across all calls. Callers read the outcome afterwards through isEqual and
 * getDifferences.
 */
package be.zalbera.ilabt.jfed.rspec.parser;

import com.google.common.collect.Sets;
import com.google.common.collect.Sets.SetView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static be.zalbera.ilabt.jfed.rspec.parser.RspecParseException.locationToString;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_ATT_CLIENT_ID;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_ATT_COM_ID;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_ATT_COM_MAN_ID;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_ATT_COM_NAME;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_ATT_RSPEC_GEN_BY;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_ATT_RSPEC_GEN_DATE;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_ATT_SLIVER_ID;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_JFEDCOMMAND_EXP_COMMAND;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_JFEDCOMMAND_EXP_COMMAND_OLDERROR;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_LINK;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_NODE;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_RSPEC;
import static be.zalbera.ilabt.jfed.rspec.parser.RspecXmlConstants.Q_XSI_SCHEMALOCATION;

/**
 * See if two rspecs are the same in as much aspects as currently covered by this class.
 */
public class RspecCompare {
	private static final Logger LOG = LoggerFactory.getLogger(RspecCompare.class);

	/**
	 * Set once in the constructor from equalRspec and never recomputed.
	 */
	private boolean equal = false;
	/**
	 * Filled by equalRspec and by compareElement when logDiffs is true. Every false result in
	 * equalRspec adds at least one entry, and entries are added only on false paths, so the list
	 * is empty exactly when the result is equal.
	 */
	private List<Difference> differences = new ArrayList<>();

	/**
	 * Labels used in every Difference message and location line, so they must be set before any
	 * comparison runs.
	 */
	private final String rspecNameA;
	private final String rspecNameB;


	/**
	 * Uses the default labels "RSpec A" and "RSpec B".
	 */
	public RspecCompare(@Nonnull String rspecA, @Nonnull String rspecB) throws XMLStreamException, RspecParseException {
		this(rspecA, rspecB, "RSpec A", "RSpec B");
	}

	/**
	 * The whole comparison happens here. If either document fails to parse, construction throws an
	 * RspecParseException that wraps the stream error.
	 */
	public RspecCompare(@Nonnull String rspecA, @Nonnull String rspecB,  @Nonnull String rspecNameA, @Nonnull String rspecNameB) throws XMLStreamException, RspecParseException {
		this.rspecNameA = rspecNameA;
		this.rspecNameB = rspecNameB;

		// The name fields are assigned first because the Difference messages built during
		// equalRspec read them.
		equal = equalRspec(rspecA, rspecB);
	}

	public boolean isEqual() {
		return equal;
	}

	/**
	 * Returns the live internal list rather than a copy.
	 */
	public List<Difference> getDifferences() {
		return differences;
	}


	/**
	 * fixNameHack maps the FIXHACK_BAD name onto FIXHACK_GOOD, so both spellings of the command
	 * element compare as one name in the start and end tag checks below.
	 */
	private static final QName FIXHACK_BAD = Q_JFEDCOMMAND_EXP_COMMAND_OLDERROR;
	private static final QName FIXHACK_GOOD = Q_JFEDCOMMAND_EXP_COMMAND;
	private static QName fixNameHack(QName name) {
		if (name.equals(FIXHACK_BAD))
			return FIXHACK_GOOD;
		else
			return name;
	}

	/**
	 * compare two elements/tags. This compare will be recursive over all child elements.
	 */
	private boolean compareElement(List<XMLEvent> elementEventsA, List<XMLEvent> elementEventsB, boolean logDiffs) throws XMLStreamException, RspecParseException {
		// An empty list only matches another empty list. Empty lists occur for restRspec when a
		// document has no root or other non-node, non-link element.
		if (elementEventsA.isEmpty()) {
			if ((!elementEventsB.isEmpty()) && logDiffs)
				differences.add(new Difference(rspecNameA+" has empty element, where "+ rspecNameB+" has non empty element ("+elementEventsB.get(0).asStartElement().getName()+")", null,
						elementEventsB.get(0).asStartElement().getLocation(), rspecNameA, rspecNameB));
			return elementEventsB.isEmpty();
		} else if (elementEventsB.isEmpty()) {
			if (logDiffs)
				differences.add(new Difference(rspecNameB+" has empty element, where "+ rspecNameA+" has non empty element ("+elementEventsA.get(0).asStartElement().getName()+")",
						elementEventsA.get(0).asStartElement().getLocation(), null, rspecNameA, rspecNameB));
			return false;
		}

		// Precondition: each non-empty list holds one complete element, with its start event first
		// and its matching end event last, so it has at least two events.
		assert elementEventsA.size() >= 2 : "sizeA="+elementEventsA.size()+" sizeB="+elementEventsB.size();
		assert elementEventsB.size() >= 2 : "sizeA="+elementEventsA.size()+" sizeB="+elementEventsB.size();

		final XMLEvent firstEventA = elementEventsA.get(0);
		final XMLEvent firstEventB = elementEventsB.get(0);
		final XMLEvent lastEventA = elementEventsA.get(elementEventsA.size()-1);
		final XMLEvent lastEventB = elementEventsB.get(elementEventsB.size()-1);

		assert(firstEventA.isStartElement());
		assert(firstEventB.isStartElement());
		assert(lastEventA.isEndElement());
		assert(lastEventB.isEndElement());
		final StartElement startA = firstEventA.asStartElement();
		final StartElement startB = firstEventB.asStartElement();
		final EndElement endA = lastEventA.asEndElement();
		final EndElement endB = lastEventB.asEndElement();
		// Start and end tag names are checked through fixNameHack, so an element with the old name
		// still counts as closed by its end tag.
		assert(fixNameHack(startA.getName()).equals(fixNameHack(endA.getName())));
		assert(fixNameHack(startB.getName()).equals(fixNameHack(endB.getName())));

		//If the name isn't the same, the doc will never be equal! Exit.
		if (!fixNameHack(startA.getName()).equals(fixNameHack(startB.getName()))) {
			if (logDiffs)
				differences.add(new Difference(""+ rspecNameA+" has different name than "+ rspecNameB+"."
						+" "+ rspecNameA+ " name="+startA.getName()
						+" "+ rspecNameB+" name="+startB.getName(), startA.getLocation(), startB.getLocation(),
						rspecNameA, rspecNameB));
			return false;
		}
		assert(fixNameHack(endA.getName()).equals(fixNameHack(endB.getName())));


		// Compares attributes only once the names are known to match. Text content is compared
		// separately below.
		if (!sameAttributes(startA, startB, logDiffs)) {
			if (logDiffs)
				differences.add(new Difference(""+ rspecNameA+" has different attributes than "+ rspecNameB+" for element \""+startA.getName()+"\"."
						+" "+ rspecNameA+" attributes: "+ attributesToString(startA)
						+" "+ rspecNameB+" attributes: "+ attributesToString(startB), startA.getLocation(), startB.getLocation(),
						rspecNameA, rspecNameB));
			return false;
		}
		//value will be checked via CharacterElements


		//get sub events, and split up in sub elements and sub text.
		List<List<XMLEvent>> subElementsA = new LinkedList<>();
		List<String> charsA = new LinkedList<>(); //for now, characters data must always be exactly the same
		// The loop sees only the element's direct content. Each child start element is read to its
		// end through getAllElementEventsFromIt on this same iterator, so the child's inner events
		// never reach this loop. Ignored children are read the same way and then dropped.
		Iterator<XMLEvent> it = elementEventsA.iterator();
		while (it.hasNext()) {
			XMLEvent e = it.next();

			// The check uses == on purpose. It skips the exact first and last event objects, not
			// events that are merely equal to them.
			if (e == firstEventA)
				continue; //ignore first start event
			else if (e == lastEventA)
				continue; //ignore last end event

			if (e.isStartElement()) {
				if (isIgnoredElement(e.asStartElement().getName())) {
					getAllElementEventsFromIt(e.asStartElement(), it);
				} else
					subElementsA.add(getAllElementEventsFromIt(e.asStartElement(), it));
			}
			// Whitespace-only text is skipped, so a change in indentation or line breaks is not a
			// difference. Other text is kept in order, one entry per character event.
			if (e.isCharacters() && (!e.asCharacters().isWhiteSpace()))
				charsA.add(e.asCharacters().getData());
		}

		List<List<XMLEvent>> subElementsB = new LinkedList<>();
		List<String> charsB = new LinkedList<>();
		// Same split for B. The separate ifs behave the same as the else-if in A's loop.
		Iterator<XMLEvent> it2 = elementEventsB.iterator();
		while (it2.hasNext()) {
			XMLEvent e = it2.next();

			if (e == firstEventB)
				continue; //ignore first start event
			if (e == lastEventB)
				continue; //ignore last end event

			if (e.isStartElement()) {
				if (isIgnoredElement(e.asStartElement().getName())) {
					getAllElementEventsFromIt(e.asStartElement(), it2);
				} else
					subElementsB.add(getAllElementEventsFromIt(e.asStartElement(), it2));
			}
			if (e.isCharacters() && (!e.asCharacters().isWhiteSpace()))
				charsB.add(e.asCharacters().getData());
		}


		// Example: A holds the text "x" and B holds no text, so the counts are 1 and 0 and this
		// difference is logged before any child is examined.
		if (charsA.size() != charsB.size()) {
			if (logDiffs)
				differences.add(new Difference("" + rspecNameA +" has "+ charsA.size() +" CharacterElements, while "+ rspecNameB+" has " +charsB.size()
						+ " "+ rspecNameA+"text="+(charsA.size()==1?("\""+charsA.get(0)+"\""):(charsA.isEmpty()?"":charsA))
						+ " "+ rspecNameB+"text="+(charsB.size()==1?("\""+charsB.get(0)+"\""):(charsB.isEmpty()?"":charsB)),
						startA.getLocation(), startB.getLocation(), rspecNameA, rspecNameB));
			return false;
		}
		// Text chunks must match exactly and in the same order, including any whitespace around
		// non-blank text.
		if ((!charsA.isEmpty()) && (!charsA.equals(charsB))) {
			if (logDiffs)
				differences.add(new Difference("Text in "+ rspecNameA+" and "+ rspecNameB+" differs:"
						+" "+rspecNameA+"text="+(charsA.size()==1?("\""+charsA.get(0)+"\""):charsA)
						+" "+rspecNameB+"text="+(charsB.size()==1?("\""+charsB.get(0)+"\""):charsB), startA.getLocation(), startB.getLocation(), rspecNameA, rspecNameB));
			return false;
		}

		// Child order does not matter. Each child of A is matched against the unused children of
		// B, and the first equal candidate is removed. Example: A has [x, y] and B has [y, x]: x
		// matches B's second child, y matches the first, and nothing is left in B. Because each
		// level checks every pair, the cost can grow quadratically per level.
		for (List<XMLEvent> subElA: subElementsA) {
			assert(!subElA.isEmpty());
			StartElement startElementA = subElA.get(0).asStartElement();

			assert(subElA.size() >= 2) : "sizeA="+ subElA.size();

			boolean found = false;
			Iterator<List<XMLEvent>> itB = subElementsB.iterator();
			while (itB.hasNext()) {
				List<XMLEvent> subElB = itB.next();

				assert(subElA.size() >= 2) : "sizeA="+ subElA.size()+" sizeB="+ subElB.size();
				assert(subElB.size() >= 2) : "sizeA="+ subElA.size()+" sizeB="+ subElB.size();

				if (compareElement(subElA, subElB, false)) {//false => differences of candidate matches are not logged
					itB.remove(); //remove from list so that it cannot be matched again
					found = true;
					break;
				}

			}
			// Only the unmatched element is reported, not why the candidates differed, because the
			// candidate comparisons ran with logging off.
			if (!found) {
				if (logDiffs)
					differences.add(new Difference("" + rspecNameA +" has element \""+startElementA.getName()+"\". "
							+""+ rspecNameB+" does not have a matching element", startElementA.getLocation(), null, rspecNameA, rspecNameB));
				return false;
			}
		}
		// Children left in B had no partner in A. When logging is on, each one is reported
		// separately.
		if (!subElementsB.isEmpty()) {
			if (logDiffs)
				for (List<XMLEvent> e : subElementsB) {
					assert(!e.isEmpty());
					assert(e.get(0).isStartElement());
					StartElement bStart = e.get(0).asStartElement();

					differences.add(new Difference("" + rspecNameB +" has element \""+bStart.getName()+"\"" +" which "+ rspecNameA+" does not have", null, bStart.getLocation(), rspecNameA, rspecNameB));
			}
			return false;
		}


		return true;
	}

	/**
	 * Joins name=value pairs with single spaces, without quotes, in the order the parser returns
	 * them. Returns "" when there are no attributes. Namespaced names print in QName's {uri}local
	 * form.
	 */
	public static String attributesToString(StartElement startElement) {
		String res = "";
		Iterator<Attribute> it = startElement.getAttributes();
		while (it.hasNext()) {
			Attribute att = it.next();
			if (!res.isEmpty())
				res = res + " ";
			res = res + "" + att.getName() + "=" + att.getValue();
		}
		return res;
	}
	/**
	 * Applied only to the rspec root element (see sameAttributes). These attributes may differ
	 * between two RSpecs that are otherwise equal.
	 */
	private static boolean isIgnoredRspecAttribute(QName name) {
		if (name.equals(Q_ATT_RSPEC_GEN_BY))
			return true;
		if (name.equals(Q_ATT_RSPEC_GEN_DATE))
			return true;
		if (name.equals(Q_XSI_SCHEMALOCATION))
			return true;
		return false;
	}
	/**
	 * Filter applied to every element's attributes. It currently accepts all of them.
	 */
	private static boolean isIgnoredAttribute(QName name) {
		//currently no attributes are ignored
		return false;
	}
	/**
	 * Child elements in the extension namespace hardcoded here are skipped entirely by
	 * compareElement. FIXHACK_BAD is the one name that is still compared.
	 */
	private static boolean isIgnoredElement(QName name) {
		return (name.getNamespaceURI().equals("http://jfed.zalbera.be/rspec/ext/jfed/1") && (!name.equals(FIXHACK_BAD)));
	}

	/**
	 * Collects each side's attributes into a name-to-value map, so the check ignores attribute
	 * order. Example: a root rspec in A that carries the generation-date attribute still equals a
	 * root in B that lacks it. The root test uses A's name only, which is safe because
	 * compareElement has already checked that the names match.
	 */
	private boolean sameAttributes(StartElement startA, StartElement startB, boolean logDiffs) {
		boolean isRspec = startA.getName().equals(Q_RSPEC);
		Map<QName, String> attributesB = new HashMap<>();
		Map<QName, String> attributesA = new HashMap<>();
		Iterator<Attribute> itB = startB.getAttributes();
		while (itB.hasNext()) {
			Attribute attB = itB.next();
			if (isIgnoredAttribute(attB.getName()))
				continue; //ignored
			if (isRspec && isIgnoredRspecAttribute(attB.getName()))
				continue; //ignored
			attributesB.put(attB.getName(), attB.getValue());
		}
		Iterator<Attribute> itA = startA.getAttributes();
		while (itA.hasNext()) {
			Attribute attA = itA.next();
			if (isIgnoredAttribute(attA.getName()))
				continue; //ignored
			if (isRspec && isIgnoredRspecAttribute(attA.getName()))
				continue; //ignored
			attributesA.put(attA.getName(), attA.getValue());
		}

		return attributesA.equals(attributesB);
	}

	/**
	 * read until it hits the end of the current element
	 *
	 * @param startEvent the START event that started this element
	 * @param it iterator over the events following startEvent
	 * @return the list of all of the current elements events, including the begin and end element events.
	 *         Note that the startEvent object becomes the first element of this list.
	 * @throws javax.xml.stream.XMLStreamException
	 */
	public List<XMLEvent> getAllElementEventsFromIt(StartElement startEvent, Iterator<XMLEvent> it) throws XMLStreamException, RspecParseException {
		// Nesting is tracked by local name only. Example: for a started at <a><b/><a/></a>, the
		// inner start of a raises depth to 1, the inner end of a lowers it to 0, and the outer end
		// of a is then met at depth 0 and returned.
		QName startElementName = startEvent.getName();
		String name = startElementName.getLocalPart();

		List<XMLEvent> res = new LinkedList<>();
		res.add(startEvent);

		try {
			int depth = 0;
			while (it.hasNext()) {
				XMLEvent e = it.next();
				res.add(e);

				if (e.isStartElement() && e.asStartElement().getName().getLocalPart().equals(name))
					depth++;
				if (e.isEndElement() && e.asEndElement().getName().getLocalPart().equals(name)) {
					if (depth == 0) {
						assert(res.size() >= 2) : "not enough elements ("+res.size() + ") for startElementName="+startElementName+" @ "+locationToString(startEvent.getLocation());
						return res;
					}
					--depth;

				}
			}
			// Reached only when the iterator runs out before the matching end tag.
			throw new RspecParseException(startEvent.getLocation(), "<" + startElementName + "> tag was never closed");
		} catch (RspecParseException e) {
			String curList = "";
			for (XMLEvent event : res)
				curList+="      "+StaxHelper.xmlEventToStringWithAttributes(event)+"\n";

			LOG.error("Parse error in getAllElementEvents. \n      startEvent="+ StaxHelper.xmlEventToString(startEvent)+"\n    Current list:\n"+curList, e);
			throw e;
		} catch (Exception e) {
			String curList = "";
			for (XMLEvent event : res)
				curList+="      "+StaxHelper.xmlEventToStringWithAttributes(event)+"\n";

			LOG.error("RspecCompare error in getAllElementEvents. \n      startEvent="+ StaxHelper.xmlEventToString(startEvent)+"\n    Current list:\n"+curList, e);
			throw new RuntimeException("RspecCompare error in getAllElementEvents. \n      startEvent="+ StaxHelper.xmlEventToString(startEvent)+"\n    Current list:\n"+curList, e);
		}
	}





	/**
	 * Splits one document into node elements, link elements and everything else, so that nodes and
	 * links can be matched by key instead of by position.
	 */
	private static class RspecParts {
		private final Map<String, List<XMLEvent>> nodeEventsMap = new HashMap<>(); //map from component ID to List of xml events.
		private final Map<String, List<XMLEvent>> linkEventsMap = new HashMap<>(); //map from link ID to List of xml events.
		private final List<XMLEvent> restRspec = new LinkedList<>(); //rest is kept as list of xml events. Can be used as input for compareElement.

		public RspecParts (String rspec) throws RspecParseException {
			try {
				// Turns off external entity support, so parsing uses only the given string.
				XMLInputFactory xif = XMLInputFactory.newFactory();
				xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				StreamSource xml = new StreamSource(new StringReader(rspec));
				XMLEventReader eventReader = xif.createXMLEventReader(xml);
				// The first event is the start of the document. It is asserted and then discarded.
				XMLEvent event = eventReader.nextEvent();
				assert(event.isStartDocument());
				while (eventReader.hasNext()) {
					event = eventReader.nextEvent();
					if (event.isStartElement()) {
						// Only the root's start event is stored here. Its children are not
						// consumed with it, so the loop continues into them. Node and link
						// children are keyed into the maps. Any other element is read whole into
						// restRspec, so nodes nested inside such elements stay part of the rest.
						if (event.asStartElement().getName().equals(Q_RSPEC)) {
							restRspec.add(event);
						} else if (event.asStartElement().getName().equals(Q_NODE)) {
							String nodeId = RspecParts.generateUniqueNodeId(event);
							List<XMLEvent> nodeEvents = getAllElementEventsFromReader(event.asStartElement(), eventReader);

							// A repeated key gets "!DUP!" appended until it is unique. Example:
							// the second node with the key "n1####" is stored as "n1####!DUP!".
							// Matching between the two documents then depends on both listing
							// their duplicates in the same order.
							while (nodeEventsMap.containsKey(nodeId)) {
								LOG.warn("Found a duplicate node with id '{}'. We cannot guarantee correct comparisons anymore!", nodeId);
								nodeId = nodeId + "!DUP!";
							}

							nodeEventsMap.put(nodeId, nodeEvents);
						} else if (event.asStartElement().getName().equals(Q_LINK)) {
							String linkId = RspecParts.generateUniqueLinkId(event);
							List<XMLEvent> linkEvents = getAllElementEventsFromReader(event.asStartElement(), eventReader);

							while (linkEventsMap.containsKey(linkId)) {
								LOG.warn("Found a duplicate link with id '{}'. We cannot guarantee correct comparisons anymore!", linkId);
								linkId = linkId + "!DUP!";
							}
							linkEventsMap.put(linkId, linkEvents);
						} else
							restRspec.addAll(getAllElementEventsFromReader(event.asStartElement(), eventReader));
					}
					// Ends of nodes, links and other elements are consumed along with those
					// elements, so the root's end is the only expected end tag here. Appending it
					// makes restRspec one well-formed element list for compareElement.
					if (event.isEndElement()) {
						if (event.asEndElement().getName().equals(Q_RSPEC))
							restRspec.add(event);
						else {
							LOG.warn("Unexpected end element: {}", event);
						}
					}
				}
			} catch (XMLStreamException ex) {
				// Parse failures carry no location.
				throw new RspecParseException(null, "Problem while parsing Rspec", ex);
			}
		}

		public Map<String, List<XMLEvent>> getNodeEventsMap() {
			return nodeEventsMap;
		}

		public Map<String, List<XMLEvent>> getLinkEventsMap() {
			return linkEventsMap;
		}

		public List<XMLEvent> getRestRspec() {
			return restRspec;
		}



		/**
		 * read until it hits the end of the current element
		 *
		 * @param startEvent the START event that started this element
		 * @param it XMLEventReader
		 * @return the list of all of the current elements events, including the begin and end element events.
		 *         Note that the startEvent object becomes the first element of this list.
		 * @throws javax.xml.stream.XMLStreamException
		 */
		private static List<XMLEvent> getAllElementEventsFromReader(StartElement startEvent, XMLEventReader it) throws XMLStreamException, RspecParseException {
			QName startElementName = startEvent.getName();
			String name = startElementName.getLocalPart();

			List<XMLEvent> res = new LinkedList<>();
			res.add(startEvent);

			try {
				int depth = 0;
				while (it.hasNext()) {
					XMLEvent e = it.nextEvent();
					res.add(e);

					if (e.isStartElement() && e.asStartElement().getName().getLocalPart().equals(name))
						depth++;
					if (e.isEndElement() && e.asEndElement().getName().getLocalPart().equals(name)) {
						if (depth == 0) {
							assert(res.size() >= 2) : "not enough elements ("+res.size() + ") for startElementName="+startElementName+" @ "+locationToString(startEvent.getLocation());
							return res;
						}
						--depth;

					}
				}
				throw new RspecParseException(startEvent.getLocation(), "<" + startElementName + "> tag was never closed");
			} catch (RspecParseException e) {
				String curList = "";
				for (XMLEvent event : res)
					curList+="      "+ StaxHelper.xmlEventToStringWithAttributes(event)+"\n";

				LOG.error("Parse error in getAllElementEvents. \n      startEvent="+ StaxHelper.xmlEventToString(startEvent)+"\n    Current list:\n"+curList, e);
				throw e;
			} catch (Exception e) {
				String curList = "";
				for (XMLEvent event : res)
					curList+="      "+StaxHelper.xmlEventToStringWithAttributes(event)+"\n";

				LOG.error("Parse error in getAllElementEvents. \n      startEvent="+ StaxHelper.xmlEventToString(startEvent)+"\n    Current list:\n"+curList, e);
				throw new RuntimeException("Parse error in getAllElementEvents. \n      startEvent="+ StaxHelper.xmlEventToString(startEvent)+"\n    Current list:\n"+curList, e);
			}
		}

		/**
		 * Joins five attribute values in fixed order with '#', leaving an empty field for each
		 * missing attribute. Example: only client id "pc1" and manager id "cm" gives "pc1##cm##".
		 */
		private static String generateUniqueNodeId(XMLEvent nodeEvent) {
			assert(nodeEvent.isStartElement());
			assert(nodeEvent.asStartElement().getName().equals(Q_NODE));
			StringBuilder result = new StringBuilder();

			Attribute idAtt = nodeEvent.asStartElement().getAttributeByName(Q_ATT_CLIENT_ID);
			if (idAtt != null)
				result.append(idAtt.getValue());
			result.append('#');

			Attribute comIdAtt = nodeEvent.asStartElement().getAttributeByName(Q_ATT_COM_ID);
			if (comIdAtt != null)
				result.append(comIdAtt.getValue());
			result.append('#');
			Attribute comManIdAtt = nodeEvent.asStartElement().getAttributeByName(Q_ATT_COM_MAN_ID);
			if (comManIdAtt != null)
				result.append(comManIdAtt.getValue());
			result.append('#');
			Attribute sliverIdAtt = nodeEvent.asStartElement().getAttributeByName(Q_ATT_SLIVER_ID);
			if (sliverIdAtt != null)
				result.append(sliverIdAtt.getValue());
			result.append('#');
			Attribute comNameAtt = nodeEvent.asStartElement().getAttributeByName(Q_ATT_COM_NAME);
			if (comNameAtt != null)
				result.append(comNameAtt.getValue());


			return result.toString();
		}

		/**
		 * Key is the client id value and the sliver id value joined by '#'. Example: a link with
		 * only client id "l0" gives "l0#".
		 */
		private static String generateUniqueLinkId(XMLEvent linkEvent) {
			assert(linkEvent.isStartElement());
			assert(linkEvent.asStartElement().getName().equals(Q_LINK));
			String result="";

			Attribute idAtt = linkEvent.asStartElement().getAttributeByName(Q_ATT_CLIENT_ID);
			if (idAtt != null)
				result = result + idAtt.getValue();
			result = result + "#";

			Attribute sliverIdAtt = linkEvent.asStartElement().getAttributeByName(Q_ATT_SLIVER_ID);
			if (sliverIdAtt != null)
				result = result + sliverIdAtt.getValue();

			return result;
		}
	}

	/**
	 * Works in stages and stops at the first stage that fails, so later stages add no differences:
	 * node key sets, node contents, link key sets, link contents, then the rest. In each key-set
	 * stage, nodes missing from B are checked first, so when both sides have extra keys only B's
	 * missing ones are reported.
	 */
	private boolean equalRspec(String rspecA, String rspecB) throws XMLStreamException, RspecParseException {
		RspecParts partsA = new RspecParts(rspecA);
		RspecParts partsB = new RspecParts(rspecB);


		SetView<String> differenceA = Sets.difference(partsA.getNodeEventsMap().keySet(), partsB.getNodeEventsMap().keySet());
		if (!differenceA.isEmpty()) {
			for (String uniqueNodeId : differenceA) {
				List<XMLEvent> nodeEventsA = partsA.getNodeEventsMap().get(uniqueNodeId);
				differences.add(new Difference(rspecNameB + " does not contain a node from " + rspecNameA, nodeEventsA.get(0).getLocation(), null, rspecNameA, rspecNameB));
			}
			return false;
		}
		SetView<String> differenceB = Sets.difference(partsB.getNodeEventsMap().keySet(), partsA.getNodeEventsMap().keySet());
		if (!differenceB.isEmpty()) {
			for (String uniqueNodeId : differenceB) {
				List<XMLEvent> nodeEventsB = partsB.getNodeEventsMap().get(uniqueNodeId);
				differences.add(new Difference(rspecNameA + " does not contain a node from " + rspecNameB, null, nodeEventsB.get(0).getLocation(), rspecNameA, rspecNameB));
			}
			return false;
		}

		// Both maps hold the same keys at this point, so the get on B never returns null.
		// Iteration follows HashMap order, not document order, so which differing node gets
		// reported first is not fixed.
		for (String uniqueNodeId : partsA.getNodeEventsMap().keySet()) {
			List<XMLEvent> nodeEventsA = partsA.getNodeEventsMap().get(uniqueNodeId);
			List<XMLEvent> nodeEventsB = partsB.getNodeEventsMap().get(uniqueNodeId);

			// compareElement logs the detailed cause first, and this entry then names the whole
			// node.
			if (!compareElement(nodeEventsA, nodeEventsB, true)) {
				differences.add(new Difference(rspecNameA + " and " + rspecNameB + " have a different node", nodeEventsA.get(0).getLocation(), nodeEventsB.get(0).getLocation(), rspecNameA, rspecNameB));
				return false;
			}
		}

		SetView<String> differenceLinksA = Sets.difference(partsA.getLinkEventsMap().keySet(), partsB.getLinkEventsMap().keySet());
		if (!differenceLinksA.isEmpty()) {
			for (String uniqueLinkId : differenceLinksA) {
				List<XMLEvent> linkEventsA = partsA.getLinkEventsMap().get(uniqueLinkId);
				differences.add(new Difference(rspecNameB + " does not contain a link from " + rspecNameA, linkEventsA.get(0).getLocation(), null, rspecNameA, rspecNameB));

			}
			return false; //all differences logged
		}
		SetView<String> differenceLinksB = Sets.difference(partsB.getLinkEventsMap().keySet(), partsA.getLinkEventsMap().keySet());
		if (!differenceLinksB.isEmpty()) {
			for (String uniqueLinkId : differenceLinksB) {
				List<XMLEvent> linkEventsB = partsB.getLinkEventsMap().get(uniqueLinkId);
				differences.add(new Difference(rspecNameA + " does not contain a link from " + rspecNameB, null, linkEventsB.get(0).getLocation(), rspecNameA, rspecNameB));
			}
			return false; //all differences logged
		}

		for (String uniqueLinkId : partsA.getLinkEventsMap().keySet()) {
			List<XMLEvent> linkEventsA = partsA.getLinkEventsMap().get(uniqueLinkId);
			List<XMLEvent> linkEventsB = partsB.getLinkEventsMap().get(uniqueLinkId);

			if (!compareElement(linkEventsA, linkEventsB, true)) {
				differences.add(new Difference(rspecNameA + " and " + rspecNameB + " have a different link", linkEventsA.get(0).getLocation(), linkEventsB.get(0).getLocation(), rspecNameA, rspecNameB));
				return false;
			}

		}


		// This entry has no locations because compareElement has already logged where the rest
		// differs.
		if (!compareElement(partsA.getRestRspec(), partsB.getRestRspec(), true)) {
			differences.add(new Difference(rspecNameA + " and " + rspecNameB + " have the same node and link elements. But the rest of the RSpec differs", null, null, rspecNameA, rspecNameB));
			return false;
		}



		return true;
	}




	/**
	 * An immutable record of one difference. A location is null when the element exists in only
	 * one document, or for the summary entry about the rest of the RSpec. The constructor is
	 * private, so only RspecCompare creates instances.
	 */
	public static class Difference {
		private final String reason;
		private final Location locationA;
		private final Location locationB;
		private final String rspecNameA;
		private final String rspecNameB;

		private Difference(String reason, Location locationA, Location locationB, String rspecNameA, String rspecNameB) {
			this.reason = reason;
			this.locationA = locationA;
			this.locationB = locationB;
			this.rspecNameA = rspecNameA;
			this.rspecNameB = rspecNameB;
		}

		public String getReason() {
			return reason;
		}

		public Location getLocationA() {
			return locationA;
		}

		public Location getLocationB() {
			return locationB;
		}

		public String getRspecNameB() {
			return rspecNameB;
		}

		public String getRspecNameA() {
			return rspecNameA;
		}

		@Override
		public String toString() {
			// Builds a single line: the reason, then " in <name> @ <location>" for each location
			// that is not null.
			return reason
					+ (locationA!=null?" in "+rspecNameA+" @ "+locationToString(locationA):"")
					+ (locationB!=null?" in "+rspecNameB+" @ "+locationToString(locationB):"");
		}

	}

	/**
	 * Multi-line form: for each difference, the reason, then one indented line per location that
	 * is not null, then a blank line.
	 */
	public static String differencesListToString(List<Difference> diffs) {
		StringBuilder sb = new StringBuilder();
		for (Difference diff: diffs) {
			sb.append(diff.getReason()).append("\n");
			if (diff.getLocationA() != null)
				sb.append("    in ").append(diff.getRspecNameA()).append(" @ ").append(locationToString(diff.getLocationA())).append("\n");
			if (diff.getLocationB() != null)
				sb.append("    in ").append(diff.getRspecNameB()).append(" @ ").append(locationToString(diff.getLocationB())).append("\n");
			sb.append("\n");
		}
		return sb.toString();
	}

}
