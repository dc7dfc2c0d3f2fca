<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
	<title>OSDM 도움말</title>
	<maps>
		<homeID>PFFFF</homeID>
		<mapref location="kr/map.jhm"/>
	</maps>
	<view>
		<name>TOC</name>
		<label>목차</label>
		<type>javax.help.TOCView</type>
		<data>kr/toc.xml</data>
	</view>
</helpset>
