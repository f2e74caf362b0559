-- The tables of the sales module, owned by DBA. Plain CREATE TABLE statements that SQL Anywhere
-- takes as well as H2 (the stand-in runs this file when it first opens its database).
-- Types follow each column's use: quantities, prices and amounts that the beans store quoted and
-- may store as '' and never compute with are varchar; those summed, subtracted or compared as
-- numbers are numeric; dates are timestamp (blank dates are stored as 1900-01-01).

-- Sell orders
CREATE TABLE DBA.tbt_saleindomestich (
  c_saleindomesticnum varchar(30) NOT NULL PRIMARY KEY,
  c_operatdate timestamp,
  c_subdate timestamp,
  c_deliverydate timestamp,
  c_operatorcod varchar(30),
  c_stfnum varchar(30),
  c_gesnum varchar(30),
  c_gesnam varchar(100),
  c_gestelnum varchar(100),
  c_geslinkman varchar(100),
  c_trafficwise varchar(100),
  c_deliveryadd varchar(255),
  c_remark varchar(255),
  c_status varchar(2),
  c_amt varchar(30),
  c_filename varchar(255)
);

CREATE TABLE DBA.tbt_saleindomesticd (
  c_saleindomesticnum varchar(30) NOT NULL,
  c_seqno integer NOT NULL,
  c_goonum varchar(30),
  c_gooname varchar(100),
  c_standard varchar(100),
  c_unit varchar(30),
  c_packsize numeric(18,4),
  c_pcs numeric(18,4),
  c_qty varchar(30),
  c_stockqty varchar(30),
  c_consqty numeric(18,4),
  c_selloutqty numeric(18,4),
  c_price varchar(30),
  c_amt varchar(30),
  c_remark varchar(255),
  c_spsign varchar(2),
  PRIMARY KEY (c_saleindomesticnum, c_seqno)
);

-- Sell back notices
CREATE TABLE DBA.tbt_saleindomesticbackh (
  c_saleindomesticbnum varchar(30) NOT NULL PRIMARY KEY,
  c_operatdate timestamp,
  c_operatorcod varchar(30),
  c_gesnum varchar(30),
  c_gesnam varchar(100),
  c_backtype varchar(100),
  c_remark varchar(255),
  c_status varchar(2)
);

CREATE TABLE DBA.tbt_saleindomesticbackd (
  c_saleindomesticbnum varchar(30) NOT NULL,
  c_seqno integer NOT NULL,
  c_goonum varchar(30),
  c_gooname varchar(100),
  c_standard varchar(100),
  c_unit varchar(30),
  c_qty varchar(30),
  c_price varchar(30),
  c_amt varchar(30),
  c_remark varchar(255),
  PRIMARY KEY (c_saleindomesticbnum, c_seqno)
);

-- Sell plans (c_seqno is varchar: isnull(c_seqno,'') not in ('', ...))
CREATE TABLE DBA.tbt_sellplanh (
  c_sellplannum varchar(30) NOT NULL PRIMARY KEY,
  c_operatdate timestamp,
  c_bdate timestamp,
  c_edate timestamp,
  c_operatorcod varchar(30),
  c_status varchar(2),
  c_remark varchar(255)
);

CREATE TABLE DBA.tbt_sellpland (
  c_sellplannum varchar(30) NOT NULL,
  c_seqno varchar(30) NOT NULL,
  c_goonum varchar(30),
  c_goonam varchar(100),
  c_standard varchar(100),
  c_unit varchar(30),
  c_needqty varchar(30),
  c_stockqty varchar(30),
  c_mqty varchar(30),
  c_remark varchar(255),
  PRIMARY KEY (c_sellplannum, c_seqno)
);

-- Sales promotions (c_range 'A' all customers, 'P' the listed ones; lines have no unique key)
CREATE TABLE DBA.tbt_salespromotionh (
  c_salpromotnum varchar(30) NOT NULL PRIMARY KEY,
  c_operatdate timestamp,
  c_bdate timestamp,
  c_edate timestamp,
  c_operatorcod varchar(30),
  c_range varchar(2),
  c_remark varchar(255),
  c_status varchar(2)
);

CREATE TABLE DBA.tbt_salespromotiond (
  c_salpromotnum varchar(30),
  c_seqno integer,
  c_goonum varchar(30),
  c_gooname varchar(100),
  c_standard varchar(100),
  c_unit varchar(30),
  c_qty varchar(30),
  c_remark varchar(255),
  c_spsign varchar(2)
);

CREATE TABLE DBA.tbt_salespromotion_ges (
  c_salpromotnum varchar(30) NOT NULL,
  c_gesnum varchar(30) NOT NULL,
  c_gesnam varchar(100),
  PRIMARY KEY (c_salpromotnum, c_gesnum)
);

-- Approval flows: the flows, their steps, and the step each bill waits at (one row per bill)
CREATE TABLE DBA.tbt_tradeflowreg (
  c_flowcode varchar(30) NOT NULL PRIMARY KEY,
  c_flowname varchar(100),
  c_appurl varchar(255)
);

CREATE TABLE DBA.tbt_tradeflowtache (
  c_flowcode varchar(30) NOT NULL,
  c_tacheseqno integer NOT NULL,
  c_tachename varchar(100),
  c_apptype varchar(2),
  c_appman varchar(255),
  c_appterm varchar(2000),
  c_nextseqno varchar(10),
  PRIMARY KEY (c_flowcode, c_tacheseqno)
);

CREATE TABLE DBA.tbt_tradeflowmove (
  c_flowcode varchar(30) NOT NULL,
  c_billno varchar(30) NOT NULL,
  c_tacheseqno integer,
  c_dptcod varchar(30),
  c_tachename varchar(100),
  c_pendingappman varchar(255),
  c_movemsg varchar(255),
  c_appstatus varchar(2),
  c_referdate timestamp,
  PRIMARY KEY (c_flowcode, c_billno)
);

-- Import contracts
CREATE TABLE DBA.tbt_importh (
  c_contractnum varchar(30) NOT NULL PRIMARY KEY,
  c_splnam varchar(100),
  c_stfnam varchar(100),
  c_stfnum varchar(30),
  c_followman varchar(30),
  c_subdate timestamp,
  c_status varchar(2)
);

CREATE TABLE DBA.tbt_importd (
  c_contractnum varchar(30) NOT NULL,
  c_seqno integer NOT NULL,
  c_goonum varchar(30),
  c_gooname varchar(100),
  c_standard varchar(100),
  c_unit varchar(30),
  c_packsize numeric(18,4),
  c_pcs numeric(18,4),
  c_otherqty numeric(18,4),
  c_instockqty numeric(18,4),
  PRIMARY KEY (c_contractnum, c_seqno)
);

-- Staff, departments, users, rights, options, messages
CREATE TABLE DBA.ta_stfcod (
  c_stfnum varchar(30) NOT NULL PRIMARY KEY,
  c_stfnam varchar(100),
  c_dptnum varchar(30)
);

CREATE TABLE DBA.ta_dptcod (
  c_dptnum varchar(30) NOT NULL PRIMARY KEY,
  c_dptnam varchar(100),
  c_updptnum varchar(30),
  c_dptmanager varchar(30)
);

CREATE TABLE DBA.ta_usr (
  c_usrid varchar(30) NOT NULL PRIMARY KEY,
  c_usrnam varchar(100),
  c_stfnum varchar(30),
  c_active varchar(2)
);

CREATE TABLE DBA.ta_usrmodprm (
  c_usrid varchar(30) NOT NULL,
  c_modcode varchar(30) NOT NULL,
  c_addprm varchar(2),
  c_updprm varchar(2),
  c_dptqryprm varchar(2),
  c_delprm varchar(2),
  c_prtprm varchar(2),
  c_readprm varchar(2),
  PRIMARY KEY (c_usrid, c_modcode)
);

CREATE TABLE DBA.ta_subprm (
  c_prmcode varchar(30) NOT NULL,
  c_objtype varchar(2) NOT NULL,
  c_objcode varchar(30) NOT NULL,
  PRIMARY KEY (c_prmcode, c_objtype, c_objcode)
);

CREATE TABLE DBA.ta_opt (
  c_optkey varchar(30) NOT NULL PRIMARY KEY,
  c_optval varchar(255)
);

CREATE TABLE DBA.ta_msg (
  c_tenantid varchar(30),
  c_msgtype varchar(2),
  c_sndmode varchar(2),
  c_sender varchar(30),
  c_receiver varchar(30),
  c_msgtext varchar(1000),
  c_url varchar(255),
  c_billno varchar(30),
  c_remark varchar(255),
  c_msgcls varchar(30),
  c_sndtime timestamp
);

-- Customers and goods
CREATE TABLE DBA.tba_gescod (
  c_gesnum varchar(30) NOT NULL PRIMARY KEY,
  c_gesnam varchar(100),
  c_conmbl varchar(30),
  c_geslev varchar(30)
);

CREATE TABLE DBA.tba_gesconman (
  c_gesnum varchar(30),
  c_connam varchar(100),
  c_primrk varchar(2)
);

CREATE TABLE DBA.tba_goocod (
  c_goonum varchar(30) NOT NULL PRIMARY KEY,
  c_brand varchar(100)
);

-- Stock and sell-out bills (quantities summed)
CREATE TABLE DBA.tbs_stock (
  c_goonum varchar(30),
  c_qty numeric(18,4)
);

CREATE TABLE DBA.tbs_selloutdepoth (
  c_selloutdnum varchar(30) NOT NULL PRIMARY KEY,
  c_contractnum varchar(30),
  c_status varchar(2),
  c_recmrk varchar(2)
);

CREATE TABLE DBA.tbs_selloutdepotd (
  c_selloutdnum varchar(30),
  c_goonum varchar(30),
  c_qty numeric(18,4)
);

-- The two approval flows the beans name, with their approval pages
INSERT INTO DBA.tbt_tradeflowreg (c_flowcode, c_flowname, c_appurl)
  VALUES ('saleindomtflow', '国内销售订单审批', 'sell/sellordapprove.jsp');
INSERT INTO DBA.tbt_tradeflowreg (c_flowcode, c_flowname, c_appurl)
  VALUES ('salepromotflow', '促销单审批', 'sell/salespromotapprove.jsp');
