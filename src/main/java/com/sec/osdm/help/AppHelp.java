/*
 * Opens a JavaHelp viewer at one help topic. main takes a language and page ID from its two
 * arguments, or defaults, and maps a group of page IDs to one shared topic. showHelpSet then loads
 * the Korean or English help set from the classpath and moves the viewer to that topic. The broker
 * is kept in a static field, so later calls reuse the same window, and setHelpSet sizes it to
 * 800x600 and centers it.
 */
package com.sec.osdm.help;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

//HelpSet, JavaHelp API 규격에 의거하여 Help 처리를 담당하는 어플리케이션
public class AppHelp {
    public static HelpSet helpSet = null;						//Help정보를 가진 HelpSet 참조 객체
    public static HelpBroker helpBroker = null; 				//HelpSet을 보여주기위해 HelpSet을 지정하고 선언한다.
    /**
     * Both values are set by main; showHelpSet calls equals on m_language, so main must run first.
     */
    private static String m_helpId = null;
    private static String m_language = null;


    public static void main(String[] args) {

        // Any argument count other than exactly two falls back to English and the default topic.
        if(args.length != 2) {
            m_language = "en_US";
            m_helpId = "PFFFF";
        }
        else {
            m_language = args[0];

            //TODO : temp code 처리바람...
            String pageId = args[1];
            // Each listed page ID opens the shared topic P1000, while any other ID is used
            // unchanged, e.g. "P1002" stays "P1002".
            if(pageId.equals("P1001") || pageId.equals("P1003") || pageId.equals("P1006") ||
               pageId.equals("P1008") || pageId.equals("P100C") || pageId.equals("P100F") ||
               pageId.equals("P1014") || pageId.equals("P1019") ||
               pageId.equals("P1020") || pageId.equals("P1023") ||
               pageId.equals("P1027") || pageId.equals("P102D") ||
               pageId.equals("P1031") ||
               pageId.equals("P1034") || pageId.equals("P1037") || pageId.equals("P103C") ||
               pageId.equals("P103E") || pageId.equals("P1042") ||
               pageId.equals("P1045")
               ) {
                m_helpId = "P1000";
            }
            else {
                m_helpId = args[1];
            }
        }
        showHelpSet();      
    }

    //AppHelp에서 지정한 도움말 화면 출력
    public static void showHelpSet() {
        URL hsURL = null;
        // Any language other than ko_KR gets the English help set.
        if (m_language.equals("ko_KR")) {
            //한국어로 표시되는 도움말 hs file 경로 지정
            hsURL = AppHelp.class.getResource("/resources/help/help_kr.hs");
        }
        else if (m_language.equals("en_US")) {
            //영문으로 표시되는 도움말 hs file 경로 지정
            hsURL = AppHelp.class.getResource("/resources/help/help_en.hs");
        }
        else {
            //기본은 영문으로 설정한다.
            hsURL = AppHelp.class.getResource("/resources/help/help_en.hs");
        }

        try {           
            helpSet = new HelpSet(null, hsURL);
            try {
                //helpID 정보를 가져와서 도움말 동작처리....
                if(helpBroker == null) {
                    helpBroker = helpSet.createHelpBroker();
                    setHelpSet(helpBroker);
                    helpBroker.setCurrentID(m_helpId);
                } else {
                    helpBroker.setCurrentID(m_helpId);
                    if(!helpBroker.isDisplayed()) {
                        setHelpSet(helpBroker);
                    }
                    else {
                        //현재 화면을 보여준다...
                        helpBroker.setDisplayed(true);
                    }
                }
            }
            catch(javax.help.BadIDException badIdEx) {
                // An unknown help ID is only printed, not rethrown to main.
                badIdEx.printStackTrace();
            }
        }
        catch(HelpSetException e) {
            e.printStackTrace();
        }
    }

    public static void setHelpSet(HelpBroker hbData) {
        hbData.setSize(new java.awt.Dimension(800, 600));//help 화면의 사이즈
        hbData.setLocation(getCenterPoint(hbData.getSize().width, hbData.getSize().height));//해당 화면의 스크린센터위치
        hbData.setDisplayed(true);
    }

    public static java.awt.Point getCenterPoint(int width, int height) {
        java.awt.Point pt = new java.awt.Point();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

        // Example: on a 1920x1080 screen an 800x600 window gets (560, 240); a window larger than
        // the screen gets negative values.
        pt.x = (screenSize.width - width) / 2;
        pt.y = (screenSize.height - height)/ 2;
        return pt;
    }
}
