/*
 * Shows a warning page for initializing the system. On Continue it asks for confirmation and then
 * sends the initialize request through AppComm with this page's download message type. The warning
 * text and the message after success depend on the system code. For codes other than 4, 52, 2 and
 * 50 the user is told to restart and the connection is dropped, while those four codes are told
 * the system resets itself.
 */
package com.sec.osdm.pages.vmaa;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class P7F05InitializeIVM extends AppPage {
	private JLabel	   m_lb 	 		= null;
	private JButton    m_btnContinue	= null;
	private JTextArea  m_txtArea		= null;
	
	private JPanel     m_pagePanel				= null;
	private JPanel     m_lbPanel				= null;
	private JPanel     m_btnPanel				= null;
	
	public P7F05InitializeIVM(AppPageInfo pageInfo) {
		setPageInfo(pageInfo);
		// The type is set before any request so that the download carries it. The whole page is
		// built here in the constructor, and createPage does nothing.
		m_pageInfo.setDownMsgType((byte) -53);
		createComponents();
	}
	
	public void createComponents() {
		// Four grid rows hold the title, the warning text and the button row, which leaves the
		// fourth row empty.
		m_pagePanel				= new JPanel(new GridLayout(4,1));
		m_lbPanel				= new JPanel(new BorderLayout());
		m_btnPanel				= new JPanel(new FlowLayout());
		
		m_lb 					= new JLabel(AppLang.getText("Initialize"));
		m_lb.setOpaque(true);
		m_lb.setHorizontalAlignment(SwingConstants.CENTER);
		m_lb.setFont(new Font( "Tohoma", Font.BOLD, 13 ) );
		
		m_lbPanel.add(m_lb,"Center");
		
		m_btnContinue = new JButton(AppLang.getText("Continue"));
		AppGlobal.fixSize(m_btnContinue, new Dimension(110,25));
		m_btnContinue.addActionListener(this);
		m_btnContinue.setActionCommand("Continue");
		m_btnContinue.setFont(AppGlobal.g_btnFont);
		m_btnPanel.add(m_btnContinue);
		
		m_txtArea = new JTextArea();
		m_txtArea.setEditable(false);
		m_txtArea.setBorder(BorderFactory.createLineBorder(new Color(113,184,255)));
		
		createTable();
	}
	
	public void createTable() {

		String strLast = "";
		
		// Codes 4, 52, 2 and 50 get the automatic-reset note, and every other system is told to
		// restart by hand.
		if( AppRunInfo.getSystem() != 4 && AppRunInfo.getSystem() != 52  &&
				AppRunInfo.getSystem() != 2 && AppRunInfo.getSystem() != 50 )
			strLast = AppLang.getText("After this, please restart the system to apply initialized configurations.");
		else
			strLast = AppLang.getText("After this, the system will be reset automatically.");

		m_txtArea.setText("  " + AppLang.getText("This operation will set up the system to original configuration.") + " \n" +
				          "  " + AppLang.getText("This means that all the customization that was done will be REMOVED.") + " \n " +
				          "  " + AppLang.getText("In particular, all the mailboxes and all messages in them will be DELETED.") + " \n" +
				          "  " + AppLang.getText("Custom prompts will also be returned to their original 'out of box' settings.") + " \n" + 
				          "  " + strLast + " \n"
		);
		
		m_pagePanel.add(m_lbPanel);
		m_pagePanel.add(m_txtArea);
		m_pagePanel.add(m_btnPanel);
		
		m_contentPane.add(m_pagePanel, "Center");
	}

	public void actionToolButton(String command) {
		if (command.equals("Continue")) {
			try {
				if(JOptionPane.showConfirmDialog(null, AppLang.getText("All customized setting will be removed. Do you want to continue?"), AppLang.getText("Initialize"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					// Only a true result shows a completion message. A false result shows nothing,
					// and an exception only prints its stack trace.
					boolean ret = AppComm.getInstance().requestDownload(m_pageInfo);
					
					if( ret == true ) {
						
						if( AppRunInfo.getSystem() != 4 && AppRunInfo.getSystem() != 52  &&
								AppRunInfo.getSystem() != 2 && AppRunInfo.getSystem() != 50 ) {
							JOptionPane.showMessageDialog(null, AppLang.getText("Initialization is completed. Please wait, the system will restart to apply new configurations."));
							// For systems that restart by hand, the tool disconnects as soon as
							// the message is dismissed.
							AppMenuActions.disconnectSystem();
						}
						else 
							JOptionPane.showMessageDialog(null, AppLang.getText("Initialization is completed. Please wait, the SVM system will restart to apply new configurations."));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Any other command goes to the base page handling.
			actionPageToolButton(command);
		}
	}

	public void createPage() {
	}
}
