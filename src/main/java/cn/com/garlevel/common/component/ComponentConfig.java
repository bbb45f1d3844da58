/*
 * Reads a component XML file from the app's assets and sorts its component entries into three maps
 * keyed by id, one each for the activity, fragment and service types. The constructor only opens
 * the asset stream; parserConfig must run next to fill the maps, and until then the three load
 * methods return null. A pull-parser loop builds a Component from each component start tag's
 * attributes and files it into a map when the matching end tag arrives.
 */
package cn.com.garlevel.common.component;

import android.app.Application;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 配置文件解析类
 * 功能:
 *      1,解析配置文件的信息
 *      2,加载activity到map集合
 *      3,加载fragment到map集合
 *      4,加载service到map集合
 */

public class ComponentConfig {
    /**
     * Created up front; parserConfig makes a new parser only if this one has been set to null.
     */
    private XmlPullParser parser = Xml.newPullParser();
    private InputStream configInputStream;
    /**
     * Each map stays null until a component of its type is parsed, so a file with no service
     * entries leaves loadService returning null.
     */
    private HashMap<String, Component> activityMap;
    private HashMap<String, Component> fragmentMap;
    private HashMap<String, Component> serviceMap;

    /**
     *
     * @param configPath 配置文件路径
     */
    public ComponentConfig(Application application, String configPath) {
        try {
            // If the asset cannot be opened, the error is only printed and the stream stays null,
            // which makes the later parserConfig call throw.
            configInputStream = application.getAssets().open(configPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * xml pull 解析
     */
    public void parserConfig() {
        if (configInputStream == null) {
            throw new NullPointerException("配置文件没有读取到");
        }
        if (parser == null)
            parser = Xml.newPullParser();
        try {
            parser.setInput(configInputStream, "UTF-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        try {
            int eventCode = parser.getEventType();
            Component component = null;
            while (true) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only component tags start a new entry, and other start tags such as the
                        // root element are passed over. Attributes other than full_name, id and
                        // type are ignored, and a missing one leaves that field at its default.
                        if ("component".equals(parser.getName())) {
                            component = new Component();
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String key = parser.getAttributeName(i);
                                if ("full_name".equals(key)) {
                                    component.fullName = parser.getAttributeValue(i);
                                }
                                if ("id".equals(key)) {
                                    component.id = parser.getAttributeValue(i);
                                }

                                if ("type".equals(key)) {
                                    component.type = parser.getAttributeValue(i);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // An end tag met while no component is open stops parsing at once, so
                        // components are expected to follow one another directly inside the root
                        // element, and the root's own closing tag ends the loop here.
                        if (null == component) {
                            return;
                        }
                        if ("component".equals(parser.getName())) {
                            if ("activity".equals(component.type)) {
                                if (activityMap == null)
                                    activityMap = new HashMap<>();
                                // A later component with the same id replaces the earlier one in
                                // the map.
                                activityMap.put(component.id, component);
                            }
                            if ("fragment".equals(component.type)) {
                                if (fragmentMap == null)
                                    fragmentMap = new HashMap<>();
                                fragmentMap.put(component.id, component);
                            }
                            if ("service".equals(component.type)) {
                                if (serviceMap == null)
                                    serviceMap = new HashMap<>();
                                serviceMap.put(component.id, component);
                            }
                            component = null;
                        }
                        break;
                }
                // Checked after the switch so that the END_DOCUMENT event ends the loop before
                // next() is asked to read past it.
                if (eventCode == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                eventCode = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载activity集合
     *
     * @return
     */
    public HashMap<String, Component> loadActivity() {
        return activityMap;
    }

    /**
     * 加载service集合
     *
     * @return
     */
    public HashMap<String, Component> loadService() {
        return serviceMap;
    }

    /**
     * 加载fragment集合
     *
     * @return
     */
    public HashMap<String, Component> loadFragment() {
        return fragmentMap;
    }
}
