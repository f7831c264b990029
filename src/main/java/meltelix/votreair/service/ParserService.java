/*
 * Parses the server's XML reply into existing points. For each plot element, it walks the children
 * in document order. An id child selects the point by list index (index 0 in DEBUG), a lat child
 * sets validity, and each indicator child becomes an EAIndicator. Any exception is caught and
 * printed, so points handled before the failure keep their updates.
 */
package meltelix.votreair.service;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParserService {
	
	public void parse(final String body, final List<EAPoint> points) {
		EAPoint currentPoint = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
		try {
			// Forbids DOCTYPE declarations. If the parser does not support this feature, parsing
			// continues with the factory defaults.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (final ParserConfigurationException e) {
			// feature not supported by this parser
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset.
			Document dom = builder.parse(new ByteArrayInputStream(body.getBytes()));
			// Matches plot elements at any depth below the root.
			NodeList plots = dom.getDocumentElement().getElementsByTagName("plot");
			for (int i = 0; i < plots.getLength(); i++) {
				NodeList plotNodes = plots.item(i).getChildNodes();
				for (int j = 0; j < plotNodes.getLength(); j++) {
					Node plot = plotNodes.item(j);
					String name = plot.getNodeName();
					if (name.equalsIgnoreCase("id")) {
						int pid = Integer.parseInt(plot.getFirstChild().getNodeValue());
						// The id child must come before lat and the indicators, and currentPoint
						// carries over to the next plot until its id is read. For example,
						// <id>2</id> selects points.get(2).
						currentPoint = points.get(DataService.DEBUG ? 0 : pid);
					}
					if (name.equalsIgnoreCase("lat")) {
						float lat = Float.parseFloat(plot.getFirstChild().getNodeValue());
						// The cast truncates toward zero, so both -999 and -999.5 mark the point
						// invalid.
						currentPoint.setValid(((int) lat != -999));
					}
					if (name.equalsIgnoreCase("iqa") || name.equalsIgnoreCase("no2") || name.equalsIgnoreCase("o3") || name.equalsIgnoreCase("pm10")) {
						_parseIndicator(currentPoint, name, plot);
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	private void _parseIndicator(final EAPoint pPoint, final String pIndicatorName, final Node pPlotNode) {
		final NodeList indVals = pPlotNode.getChildNodes();
		// These defaults are kept when the matching child element is absent.
		int index = -1;
		String color = "";
		int conc = -1;
		for (int k = 0; k < indVals.getLength(); k++) {
			Node value = indVals.item(k);
			if (value.getNodeName().equalsIgnoreCase("index")) {
				index = Integer.parseInt(value.getFirstChild().getNodeValue());
			}
			if (value.getNodeName().equalsIgnoreCase("conc")) {
				conc = Integer.parseInt(value.getFirstChild().getNodeValue());
			}
			if (value.getNodeName().equalsIgnoreCase("color")) {
				color = value.getFirstChild().getNodeValue();
			}
		}
		EAIndicator ind = new EAIndicator(color, index, conc);
		if (pIndicatorName.equalsIgnoreCase("iqa"))
			pPoint.setIqa(ind);
		if (pIndicatorName.equalsIgnoreCase("no2"))
			pPoint.setNo2(ind);
		if (pIndicatorName.equalsIgnoreCase("o3"))
			pPoint.setO3(ind);
		if (pIndicatorName.equalsIgnoreCase("pm10"))
			pPoint.setPm10(ind);
	}
}
