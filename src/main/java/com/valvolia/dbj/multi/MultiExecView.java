package com.valvolia.dbj.multi;

import com.valvolia.dbj.SqlToolControl;
import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.basics.StringUtilities;
import com.valvolia.util.smarttable.SmartTable;
import com.valvolia.util.smarttable.SmartTableModel;
import com.valvolia.util.sql.SqlUtilities;
import com.valvolia.util.widgets.ScreenPos;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Runs one SQL script on several stored connections and shows the outcome of each in its own
 * tab. The window opens its own connections through SqlToolControl.getConnection, so the main
 * window's connection is never used; they stay open until the window is closed.
 */
public class MultiExecView extends JFrame
{
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JSplitPane splitMain = new JSplitPane();
	JPanel pnlTop = new JPanel();
	TitledBorder titledBorderCnx;
	TitledBorder titledBorderSql;
	JScrollPane scrCnx = new JScrollPane();
	SmartTable tblCnx;
	JScrollPane scrSql = new JScrollPane();
	JTextArea txtSql = new JTextArea();
	JButton btnExec = new JButton();
	JTabbedPane tabResults = new JTabbedPane();

	/** Connections opened by this window, by connection name. */
	Map<String, Connection> connections = new HashMap<String, Connection>();

	public MultiExecView()
	{
		super();
		try
		{
			tblCnx = new SmartTable(getConnectionsModel());
			jbInit();
			tblCnx.sizeWidthsToFit();
			pack();
			ScreenPos.posOnScreen(this, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Lists the stored connections of the "Connections" property ("a|b|c") with their URL and
	 * user, the way ConnectionControl reads them.
	 */
	SmartTableModel getConnectionsModel()
	{
		SmartTableModel m = new SmartTableModel(3);
		m.setHeader(0, "Connection");
		m.setHeader(1, "Url");
		m.setHeader(2, "User");
		// Names are trimmed before the per-connection properties are looked up. An empty property
		// gives an empty table.
		StringTokenizer tk = new StringTokenizer(PropertiesManager.getString("Connections", ""), "|");
		while (tk.hasMoreTokens())
		{
			String name = tk.nextToken().trim();
			Object[] row = new Object[3];
			row[0] = name;
			row[1] = PropertiesManager.getString("Connection_Url_" + name, "");
			row[2] = PropertiesManager.getString("Connection_User_" + name, "");
			m.addRow(row);
		}
		return m;
	}

	private void jbInit() throws Exception
	{
		setIconImage(ScreenPos.getApplicationIcon().getImage());
		setTitle("Multiple connections execution");
		// DISPOSE_ON_CLOSE is what makes windowClosed fire. With a plain hide the connections
		// would stay open.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				closeConnections();
			}
		});
		titledBorderCnx = new TitledBorder(BorderFactory.createLineBorder(
				new Color(153, 153, 153), 2), "Connections (select several)");
		titledBorderSql = new TitledBorder(BorderFactory.createLineBorder(
				new Color(153, 153, 153), 2), "SQL");
		scrCnx.setBorder(titledBorderCnx);
		scrCnx.setPreferredSize(new Dimension(300, 200));
		scrSql.setBorder(titledBorderSql);
		scrSql.setPreferredSize(new Dimension(400, 200));
		tblCnx.setOwner(this);
		btnExec.setText("Execute");
		btnExec.setIcon(ScreenPos.getImageIcon("/images/exec.gif"));
		btnExec.setToolTipText("Runs the SQL on each selected connection");
		btnExec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExec_actionPerformed(e);
			}
		});
		tabResults.setPreferredSize(new Dimension(700, 300));

		pnlTop.setLayout(gridBagLayout2);
		pnlTop.add(scrCnx, new GridBagConstraints(0, 0, 1, 2, 0.4, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnlTop.add(scrSql, new GridBagConstraints(1, 0, 1, 1, 0.6, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));
		pnlTop.add(btnExec, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		scrCnx.getViewport().add(tblCnx, null);
		scrSql.getViewport().add(txtSql, null);

		splitMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitMain.add(pnlTop, JSplitPane.TOP);
		splitMain.add(tabResults, JSplitPane.BOTTOM);
		getContentPane().setLayout(gridBagLayout1);
		getContentPane().add(splitMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Runs the script on each selected connection in turn, on the event thread, and replaces the
	 * result tabs with one tab per connection.
	 */
	void btnExec_actionPerformed(ActionEvent e)
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Earlier result tabs are dropped first, so only the latest run is shown.
		tabResults.removeAll();
		int[] rows = tblCnx.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			String name = (String) tblCnx.getValueAt(rows[i], 0);
			// Connections run one after the other in selection order. The window does not repaint
			// until all of them are done.
			execute(name, txtSql.getText());
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the named connection on first use (asking for its password as the main window does),
	 * then runs the script split on the statement separator as the main window does. Each result
	 * set gets its own tab; a statement without one, or an error, is reported as text.
	 */
	void execute(String name, String sql)
	{
		JTabbedPane tabs = new JTabbedPane();
		StringBuffer messages = new StringBuffer();
		Connection c = connections.get(name);
		if (c == null)
		{
			// A null return is not stored, so the next execution tries this connection again.
			c = SqlToolControl.getConnection(this, name);
			if (c != null)
			{
				connections.put(name, c);
			}
		}
		if (c == null)
		{
			messages.append("Not connected.\n");
		}
		else
		{
			// Comments are removed first, then the script is split where the separator stands
			// alone on its own line.
			String[] statements = StringUtilities.parseString(SqlUtilities.removeComments(sql), "\n"+SqlToolControl.statement_separator+"\n", false);
			try
			{
				for (int k=0; k<statements.length; k++)
				{
					// Blank pieces are skipped, such as the one after a trailing separator.
					if (statements[k].trim().length() == 0)
						continue;
					Statement stat = c.createStatement();
					boolean isResult = stat.execute(statements[k]);
					// Standard JDBC loop: a false execute or getMoreResults together with an
					// update count of -1 means there are no more results.
					do
					{
						if (isResult)
						{
							ResultSet result = stat.getResultSet();
							SmartTable table = new SmartTable(SqlToolControl.getTableResultSet(result, 0));
							table.setOwner(this);
							table.sizeWidthsToFit();
							// The table model is built from the result set before it is closed.
							result.close();
							tabs.add(new JScrollPane(table), "Result " + (tabs.getTabCount() + 1));
							messages.append(StringUtilities.plural(table.getRowCount(), " row fetched.\n", " rows fetched.\n"));
						}
						else if (stat.getUpdateCount() >= 0)
						{
							messages.append(StringUtilities.plural(stat.getUpdateCount(), " row updated.\n", " rows updated.\n"));
						}
						else
						{
							break;
						}
						isResult = stat.getMoreResults();
					} while (true);
					stat.close();
				}
			}
			catch (SQLException ex)
			{
				// The statements after a failing one are not run on this connection.
				messages.append("Exception (" + ex.getErrorCode() + ") raised during the statement execution.\n" + ex.getMessage() + "\n");
			}
		}
		JTextArea txtMessages = new JTextArea(messages.toString());
		txtMessages.setEditable(false);
		tabs.add(new JScrollPane(txtMessages), "Messages");
		// A result opens first; the messages tab comes last.
		tabs.setSelectedIndex(0);
		tabResults.add(tabs, name);
	}

	/**
	 * Closes every connection this window opened.
	 */
	void closeConnections()
	{
		Iterator<Connection> it = connections.values().iterator();
		while (it.hasNext())
		{
			try
			{
				// A failing close is printed, and the remaining connections are still closed.
				it.next().close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		// Cleared so that a later execute opens new connections instead of reusing closed ones.
		connections.clear();
	}
}
