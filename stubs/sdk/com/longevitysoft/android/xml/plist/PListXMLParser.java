// Stand-in for the longevitysoft plist library's parser, which no registry serves: dd-plist
// (com.dd.plist) does the parsing, and its values are turned into this library's Array, Dict and
// String, which the handler then holds.
package com.longevitysoft.android.xml.plist;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class PListXMLParser {

    private PListXMLHandler handler;

    public void setHandler(PListXMLHandler handler) {
        this.handler = handler;
    }

    public PListXMLHandler getHandler() {
        return handler;
    }

    /**
     * Parses the stream and hands the PList to the handler. A stream that is not a plist throws
     * IllegalStateException.
     */
    public void parse(InputStream in) throws IllegalStateException, IOException {
        NSObject root;
        try {
            root = PropertyListParser.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("not a valid plist", e);
        }
        handler.setPlist(new PList(convert(root)));
    }

    /**
     * Arrays and dictionaries become Array and Dict; every other value becomes a String of its
     * text.
     */
    private static PListObject convert(NSObject value) {
        if (value instanceof NSArray) {
            Array array = new Array();
            for (NSObject item : ((NSArray) value).getArray()) {
                array.add(convert(item));
            }
            return array;
        }
        if (value instanceof NSDictionary) {
            Dict dict = new Dict();
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) value).entrySet()) {
                dict.put(entry.getKey(), convert(entry.getValue()));
            }
            return dict;
        }
        return new com.longevitysoft.android.xml.plist.domain.String(value.toString());
    }
}
