package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class ConfigRecord implements Serializable {

    private String bucket;
    private String fragment;
    private String host;
    private String path;
    private int port;
    private String prefix;
    private String query;
    private String region;
    private String scheme;
    private String secret;
    private String suffix;
    private int timeout;
    private String token;

    public final String getBucket() {
        return bucket;
    }

    public final void setBucket(final String bucket) {
        this.bucket = bucket;
    }

    public final String getFragment() {
        return fragment;
    }

    public final void setFragment(final String fragment) {
        this.fragment = fragment;
    }

    public final String getHost() {
        return host;
    }

    public final void setHost(final String host) {
        this.host = host;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(final String path) {
        this.path = path;
    }

    public final int getPort() {
        return port;
    }

    public final void setPort(final int port) {
        this.port = port;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public final String getQuery() {
        return query;
    }

    public final void setQuery(final String query) {
        this.query = query;
    }

    public final String getRegion() {
        return region;
    }

    public final void setRegion(final String region) {
        this.region = region;
    }

    public final String getScheme() {
        return scheme;
    }

    public final void setScheme(final String scheme) {
        this.scheme = scheme;
    }

    public final String getSecret() {
        return secret;
    }

    public final void setSecret(final String secret) {
        this.secret = secret;
    }

    public final String getSuffix() {
        return suffix;
    }

    public final void setSuffix(final String suffix) {
        this.suffix = suffix;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(final String token) {
        this.token = token;
    }

}
