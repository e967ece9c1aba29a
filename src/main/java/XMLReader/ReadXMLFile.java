/*
 * Converts scope position recordings from Scopesettings.xml into a text table in
 * Position_and_time.txt. main first reads the sampling interval from CaptureTime into the shared
 * static captureTime, then turns every double value inside each GraphicDescriptionIPos element
 * into a timestamp, a step count and a position in millimetres. This order is required because the
 * time column is built from captureTime. Any failure is caught at the end of main, printed, and
 * stops the conversion.
 */
package XMLReader;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXMLFile {
	
	/**
	 * Interval in ms between successive data points; it stays 0 if no ScopeFunctionSetting exists,
	 * and then every timestamp is 0.
	 */
	static int captureTime = 0;

    public static void main(String argv[]) {
    	
      try{

	File fXmlFile = new File("Scopesettings.xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Externe Entities nicht auflösen
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);

			doc.getDocumentElement().normalize();

			NodeList xList = doc.getElementsByTagName("ScopeFunctionSetting");
			
			for (int i = 0; i < xList.getLength(); i++) {
			Node nNode = xList.item(i);
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				
					Element eElement = (Element) nNode;
					
					// With several ScopeFunctionSetting elements the last CaptureTime wins; a
					// missing CaptureTime makes item(0) null, so the call throws and the whole run
					// ends in the outer catch.
					captureTime = Integer.parseInt((eElement.getElementsByTagName("CaptureTime").item(0).getTextContent()));
				
			}//end if
			
		}//enf for
			
		NodeList nList = doc.getElementsByTagName("GraphicDescriptionIPos");
		
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				
				Element eElement = (Element) nNode;
				
				 //------------------Hole Daten aus dem xml File----------------------------
				int anzahlDatenpunkte = eElement.getElementsByTagName("double").getLength();
				// Counts double elements at any depth below this element, and the loop below reads
				// them in the same order.
				String[] Schrittanzahl = new String[anzahlDatenpunkte];
				
				int[] Zeit = new int[anzahlDatenpunkte];
				if(anzahlDatenpunkte > 0){
				Zeit[0] = 0;									// Zeit beginnt bei Null
				}
				double Schrittweite = 0.2875;				// Schrittweite in mm pro Schritt
				int schritte = 0;
				
				 // The first GraphicDescriptionIPos element starts this file anew; each further
				 // one is appended below it with its own header.
				 PrintWriter writer = new PrintWriter(new FileWriter("Position_and_time.txt", StandardCharsets.UTF_8, temp > 0));
				 try{
				 writer.println("Positionsdatenaufzeichnung: ");
				 writer.println("die Positionsdaten werden als Schritt sowie absolut angegeben");
				 writer.println("die Abtastzeit wird selbständig eingelesen");
				 writer.println("");
				 writer.println("\nDie Zeit wird vom Zeitpunkt des Starts gemessen");
				 writer.println("-----------------------------------------------------------------------\n");
				
				for(int i = 0; i < anzahlDatenpunkte; i++){					 // For - Anweisung für Abspiechern in die arrays
					
					if(i ==0){
						Zeit[i] = i;
					}else{
						// Each point adds captureTime, so with a captureTime of 10 the points get
						// 0, 10 and 20 ms.
						Zeit[i] = Zeit[i-1] + captureTime;
					}
					
					Schrittanzahl[i] = eElement.getElementsByTagName("double").item(i).getTextContent();
					
					if(Schrittanzahl[i].length() > 1){											// Bearbeiten des Strings Schrittanzahl: erstes Zeichen (Vorzeichen) wird entfernt
						// For example "-12" gives 12 steps, while a one-character value like "5"
						// is parsed whole; the printed Schritt column keeps the original string
						// with its sign.
						schritte = Integer.parseInt(Schrittanzahl[i].substring(1));
					}else{
						schritte = Integer.parseInt(Schrittanzahl[i]);
					}
					
					// For example, 12 steps give 12 * 0.2875 = 3.45 mm.
					double PosInMillimeter = schritte * Schrittweite;
					 try{
					 writer.println("Zeitpunkt: " + Zeit[i] + "ms, Schritt: " + Schrittanzahl[i] + ", Distanz: " + PosInMillimeter + "mm");
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				}
				
				System.out.println("Successfully converted all data");
				 // Pauses five seconds after each element, before the finally block closes the
				 // writer.
				 Thread.sleep(5000);
				
				 } finally {
				writer.close();
				 }
				
				}
			}
          } catch (Exception e) {
    	  // A missing input file or a non-numeric value lands here; lines already written for
    	  // earlier elements stay in the output file.
    	  e.printStackTrace();
          }
    }
    }
