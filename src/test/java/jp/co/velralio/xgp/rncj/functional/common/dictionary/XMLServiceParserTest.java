/*
 * Drives XMLServiceParser with small in-memory XML documents and checks which error code each
 * produces. The helper parse turns a thrown RNCException into its error code and a normal return
 * into SUCCESS. Each case then reduces to one assertEquals on an int.
 */
package jp.co.velralio.xgp.rncj.functional.common.dictionary;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;

import org.junit.Test;

/**
 * The error paths of XMLServiceParser.
 */
public class XMLServiceParserTest {

    /** The error code of parsing the text, or SUCCESS. */
    private static int parse(String xml) throws Exception {
        try {
            // Naming UTF-8 keeps the bytes independent of the platform default encoding.
            new XMLServiceParser().getXMLServiceInfoFromInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            return RNCCommonErrorCode.SUCCESS;
        } catch (RNCException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void rejectsWrongDescriptionsAndMalformedXml() throws Exception {
        assertEquals(RNCCommonErrorCode.SUCCESS,
            parse("<service name='S'><protocol name='P'><class name='C'/></protocol></service>"));

        // Each text differs from the accepted one by a single defect. These are a wrong root name,
        // a missing name on service, protocol or class, a service without a protocol, and a
        // protocol without a class.
        String[] wrong = {
            "<services name='S'><protocol name='P'><class name='C'/></protocol></services>",
            "<service><protocol name='P'><class name='C'/></protocol></service>",
            "<service name='S'><protocol><class name='C'/></protocol></service>",
            "<service name='S'><protocol name='P'><class/></protocol></service>",
            "<service name='S'></service>",
            "<service name='S'><protocol name='P'></protocol></service>",
        };
        for (int i = 0; i < wrong.length; i++) {
            assertEquals(wrong[i], RNCCommonErrorCode.WRONG_XML_DESCRIPTION, parse(wrong[i]));
        }

        // Truncated markup is not well-formed XML, so it gives XML_PARSE_FAILED instead of
        // WRONG_XML_DESCRIPTION.
        assertEquals(RNCCommonErrorCode.XML_PARSE_FAILED, parse("<service name='S'><protocol"));
    }
}
