package com.valvolia.util.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Wraps a Jdbc driver loaded from a Jar file by its own class loader.
 * <p>
 * DriverManager only offers the drivers whose class is visible from the caller's class loader,
 * so a driver loaded through a URLClassLoader is never used for a connection. This wrapper class
 * is on the application classpath: it is registered in place of the driver and hands every call
 * on to it.
 */
public class DriverWrapper implements Driver {

	/**
	 * Every Driver method hands on to this driver; the wrapper adds no behaviour except toString.
	 */
	private Driver driver;

	/**
	 * Constructor.
	 * @param driver the driver to wrap.
	 */
	public DriverWrapper(Driver driver) {
		this.driver = driver;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		// The wrapped driver decides. By the Driver contract it returns null for a URL it does not
		// accept, and DriverManager then tries the next registered driver.
		return driver.connect(url, info);
	}

	public boolean acceptsURL(String url) throws SQLException {
		return driver.acceptsURL(url);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return driver.getPropertyInfo(url, info);
	}

	public int getMajorVersion() {
		return driver.getMajorVersion();
	}

	public int getMinorVersion() {
		return driver.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return driver.jdbcCompliant();
	}

	/**
	 * Passed through, so a driver that throws SQLFeatureNotSupportedException makes the wrapper
	 * throw it too.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return driver.getParentLogger();
	}

	/**
	 * Names the wrapped driver, as listed in the Drivers dialog.
	 */
	public String toString() {
		// The name comes from the wrapped driver, not the wrapper. For example, a driver at
		// version 4.2 is listed as "<class> 4.2 (dynamically loaded)".
		return driver.getClass().getName() + " " + driver.getMajorVersion() + "." + driver.getMinorVersion() + " (dynamically loaded)";
	}
}
