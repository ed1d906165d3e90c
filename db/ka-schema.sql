-- Schema of the KA knowledge repository (MariaDB / MySQL dialect).
-- The code writes table names in mixed case: run the server with lower_case_table_names=1.

CREATE TABLE IF NOT EXISTS perspectives (
  perspectiveid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  type VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS roles (
  roleid INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS perspectiveroles (
  roleid INT NOT NULL,
  perspectiveid INT NOT NULL
);

CREATE TABLE IF NOT EXISTS aspects (
  aspectid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  description TEXT
);

CREATE TABLE IF NOT EXISTS aspectrelations (
  aspectid INT NOT NULL,
  relatedaspectid INT NOT NULL,
  roleid INT,
  name VARCHAR(255),
  cardinalitysource INT,
  cardinalitytarget INT,
  perspectivename VARCHAR(255) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS descriptions (
  aspectid INT NOT NULL PRIMARY KEY,
  unit VARCHAR(255),
  valuetype INT
);

CREATE TABLE IF NOT EXISTS occurrences (
  occurrenceid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  aspectid INT NOT NULL
);

CREATE TABLE IF NOT EXISTS occurrencerelations (
  occurrenceid INT NOT NULL,
  relatedoccurrenceid INT NOT NULL
);

CREATE TABLE IF NOT EXISTS doublevalues (
  occurrenceid INT NOT NULL PRIMARY KEY,
  value DOUBLE
);

CREATE TABLE IF NOT EXISTS stringvalues (
  occurrenceid INT NOT NULL PRIMARY KEY,
  value TEXT
);

CREATE TABLE IF NOT EXISTS pointgeometryvalues (
  occurrenceid INT NOT NULL PRIMARY KEY,
  value POINT
);

CREATE TABLE IF NOT EXISTS gridcoveragevalues (
  occurrenceid INT NOT NULL PRIMARY KEY,
  value TEXT,
  relatedaspectid INT,
  coordinatesystem VARCHAR(255),
  envelop GEOMETRY
);
